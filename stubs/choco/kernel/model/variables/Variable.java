// Stands in for choco 2 (choco.kernel.model.variables.Variable), which is not on Maven Central.
package choco.kernel.model.variables;

public interface Variable {
}
