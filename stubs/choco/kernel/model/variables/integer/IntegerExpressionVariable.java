// Stands in for choco 2 (choco.kernel.model.variables.integer.IntegerExpressionVariable), which is not on
// Maven Central.
package choco.kernel.model.variables.integer;

import choco.kernel.model.variables.Variable;

public class IntegerExpressionVariable implements Variable {
}
