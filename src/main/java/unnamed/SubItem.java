package unnamed;

/**
 * A Pager that keeps a reference to the menu that owns it; n1 is not used.
 */
final class SubItem extends Pager
{
    final MenuScreen2 owner;

    public SubItem(MenuScreen2 owner, int n0, int n1)
    {
        super(n0, 10);
        this.owner = owner;
    }
}
