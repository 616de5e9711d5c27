/*
 * Pager over the instruction lines that keeps a reference to its owning screen.
 */
package unnamed;

final class TextPager extends Pager {

	final InstructionScreen owner;

	public TextPager(InstructionScreen owner, int totalItems,
			int pageSize) {
		super(totalItems, 9); // 9 lines
		this.owner = owner;
	}
}
