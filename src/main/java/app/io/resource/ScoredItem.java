/*
 * Pairs an AppBarLambda with a mutable score so that sorting puts the highest score first.
 */
package app.io.resource;

public final class ScoredItem implements Comparable {
	public double score;
	public final AppBarLambda item;

	public ScoredItem(AppBarLambda item) {
		this.item = item;
	}

	// Orders by descending score
	@Override
	public final int compareTo(Object other) {
		// Comparing other against this reverses the order: scores 2.0 versus 5.0 give a positive
		// result, so 5.0 sorts first.
		return Double.compare(((ScoredItem) other).score, this.score);
	}
}
