// Stands in for choco 2 (choco.Choco), which is not on Maven Central: only the member TypeInfo calls.
package choco;

import choco.kernel.model.constraints.Constraint;
import choco.kernel.model.variables.integer.IntegerExpressionVariable;

public class Choco {
	/**
	 * Arguments are ignored, unlike in choco, whose eq constrains variable to equal value.
	 */
	public static Constraint eq(IntegerExpressionVariable variable, int value) {
		return new Constraint();
	}
}
