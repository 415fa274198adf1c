// Stands in for choco 2 (choco.kernel.model.constraints.Constraint), which is not on Maven Central.
package choco.kernel.model.constraints;

public class Constraint {
}
