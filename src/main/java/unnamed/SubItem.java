package unnamed;

/**
 * A Pager that keeps a reference to the menu that owns it; pageSize is not used.
 */
final class SubItem extends Pager
{
    final MenuScreen2 owner;

    public SubItem(MenuScreen2 owner, int total, int pageSize)
    {
        super(total, 10);
        this.owner = owner;
    }
}
