package compare;

/**
 * One "key = value" entry of a CompareDss input file. CompareDss marks the entries it acts on as
 * used.
 */
public class ParameterSet {
	public String left;
	public String right;
	public boolean used;

	public ParameterSet(String left, String right) {
		this.left = left;
		this.right = right;
	}
}
