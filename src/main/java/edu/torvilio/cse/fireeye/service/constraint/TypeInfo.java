/*
 * Holds one item's text, its parameter type code and its Choco form, which is kept as either a
 * constraint or an integer expression variable.
 */
package edu.torvilio.cse.fireeye.service.constraint;

import choco.Choco;
import choco.kernel.model.constraints.Constraint;
import choco.kernel.model.variables.integer.IntegerExpressionVariable;
import edu.torvilio.cse.fireeye.data.Parameter;

public class TypeInfo {
 
     private String text;  
      private Constraint constraint;
      private IntegerExpressionVariable variable;
      private Object obj;
   
      
     /**
      * Compared with Parameter.PARAM_TYPE_BOOL in getConstraint.
      */
     int type;
     public void setType(int type) {
          this.type = type;
     }
      public int getType() {
         return type;
     }
     public void setText(String text) {
          this.text = text;
     }
      public String getText() {
         return text;
     }
     
     /**
      * For the boolean type with only a variable set, the constraint is built lazily as
      * variable == 1 and cached.
      */
     Constraint getConstraint() {
         if(constraint == null && variable!=null&& type==Parameter.PARAM_TYPE_BOOL) {
             constraint = Choco.eq(variable,1);
         }
             return constraint;
     }
     void setConstraint(Constraint constraint) {
         this.constraint = constraint;
     }
     IntegerExpressionVariable getVariable() {
         return variable;
     }
     void setVariable(IntegerExpressionVariable variable) {
         this.variable = variable;
     }
     
     /**
      * Returns the stored constraint if one is set and the variable otherwise; unlike
      * getConstraint it builds nothing, and it ignores obj.
      */
     Object getObj(){
         if(constraint != null)
         return constraint;
         else
             return variable;
         
     }
     void setObj(Object obj){
         this.obj= obj;
         // Sorts the value by its Choco kind: any Choco variable is cast to
         // IntegerExpressionVariable, and any other object only sets obj.
         if(obj instanceof Constraint)
         this.constraint = (Constraint) obj;
         else if(obj instanceof choco.kernel.model.variables.Variable) {
         this.variable = (IntegerExpressionVariable) obj;
         }
     }
 }
