package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model for systems whose depth decides the node kind: root, systems under it, parameters and
 * relations under a system, relation parameters below a relation.
 */
public class SystemDefaultTreeModel extends DefaultTreeModel
{
	private static final int NODE_TYPE_ROOT = 0;
	private static final int NODE_TYPE_SYSTEM = 1;
	private static final int NODE_TYPE_PARAM = 2;
	private static final int NODE_TYPE_RELATION = 3;
	private static final int NODE_TYPE_RELATION_PARAM = 4;
	/**
	 * Only set by the two-argument constructor; renaming a parameter or system calls it, so the
	 * one-argument form is for trees that are never edited that way.
	 */
	private FireEyeMainWin mainWin;
	
	public SystemDefaultTreeModel(TreeNode root, FireEyeMainWin inMainWin)
	{
		super(root);
		this.mainWin = inMainWin;
	}
	
	public SystemDefaultTreeModel(TreeNode root)
	{
		super(root);		
	}
	
	/**
	 * This method is called whenever value of the Tree node is edited and
	 * then it checks if any changes are required or not.
	 * @param path is the tree path of the Node that is getting edited
	 * @param newValue is the new Node used to replace the existing node 
	 */
	public void valueForPathChanged(TreePath path, Object newValue) 
	{
		TreeNode node = (TreeNode) path.getLastPathComponent();
		
		String nodeValue = node.toString();
		
		// check if the new value is valid and has text
        if(newValue == null || newValue.toString().length() == 0) 
        {
            JOptionPane.showMessageDialog(null,"Please Enter a name to continue! ");
        }
        else
        {
        	//Leaf nodes are not renamed; relations and relation params are left unchanged
        	if(!node.isLeaf())
        	{
	        	// The type comes from the node's depth, not from newValue; only depth three is
	        	// split, by whether the current label contains "Relation[".
	        	int nodeType = checkNodeType(path, newValue);
	        	if(nodeType != NODE_TYPE_RELATION && nodeType != NODE_TYPE_RELATION_PARAM)
	        	{
	        		if(nodeType == NODE_TYPE_PARAM)
	        		{
	        			if(isDuplicateParameterExist(path, newValue))
	        			{
	        				JOptionPane.showMessageDialog(null,"A Parameter With the name "+newValue.toString()+"  already exists");
	        			}
	        			else
	        			{
	        				// The model is updated before the main window is told, so the window
	        				// sees the new label when it syncs its data.
	        				super.valueForPathChanged(path, newValue);
	        				this.mainWin.updateSystemParameterDataAfterModification(node, newValue);
	        			}
	        		}
	        		else
	        		{
	        			String realName = Util.getRealSystemName(newValue.toString());
	        			// Returns null on a name clash, so the name taken before the call is what
	        			// the error message shows.
	        			newValue = transformUserObject(node, newValue.toString());
	        			if(newValue != null)
	        			{
	        				super.valueForPathChanged(path, newValue);
							this.mainWin.updateSystemDataAfterModification(node, newValue);
	        			}
	        			else
		        		{
		        			//Raise error
		        			JOptionPane.showMessageDialog(null,"A System With the name "+realName+"  already exists");
		        		}
		        	}
	        	}
        	}        	
        }
    }
	
	/**
	 * This method checks if there is any duplicate System name in the System Tree model
	 * @param currentNode is the current node which is being edited
	 * @param sysName is the name of the system that is going to replace the current node.
	 * @return true or false based on the existence of duplicate system name
	 */
	private boolean checkDuplicateTreeNode(TreeNode currentNode, String sysName)
	{			
		TreeNode rootNode = (TreeNode)this.getRoot();
		Enumeration en = rootNode.children();
		// Only the root's direct children are compared, since systems sit one level below the
		// root.
		ArrayList list = Collections.list(en);
		int size = list.size();
		// Iterate through each of the nodes and get the system node
		for(int k = 0; k < size; k++)
		{
			TreeNode newNode = (TreeNode)list.get(k);
			String newName = Util.getRealSystemName(newNode.toString());
			// Case is ignored, so "Foo" and "foo" clash; the node being edited is skipped so
			// keeping its own name is allowed.
			if(newName.equalsIgnoreCase(sysName))
			{
				if(!currentNode.equals(newNode))
				{
					return true;
				}
			}
		}
		
		return false;
	}
    
	/**
	 * This method transforms the user/edited value to internal node format.
	 * The node name which has to replace the exiting node needs to be of 
	 * format [SYSTEM-<System Name>].
	 * @param currentNode is the current node which is being edited
	 * @param newName is the new node
	 * @return edited node in required format, or null if a system with that name already exists
	 */
	public String transformUserObject(TreeNode currentNode, String newName)
	{			
		String realName = null;
		// Input after the first hyphen is kept up to the last "]", e.g. "[SYSTEM-Foo]" gives "Foo".
		int indexOfHyp = newName.indexOf("-");
		if(newName.startsWith("[SYSTEM-"))
		{
			String transformStr = newName.substring(indexOfHyp+1, newName.length());
			int brackIndex = transformStr.lastIndexOf("]");
			if(brackIndex != -1)
			{
				transformStr = transformStr.substring(0, brackIndex);
			}
			realName = transformStr;
		}
		else if(newName.indexOf("SYSTEM") != -1)
		{
			// Every "SYSTEM" is removed, then the text between the last "[" and the last "]" that
			// follows it is kept, e.g. "[SYSTEM Foo]" gives "Foo".
			String str = newName.replace("SYSTEM", "");
			String strVal = str;
			if(str != null && str != "" && str.length() > 0)
			{
				strVal = str.trim();
			}
			int ind1 = strVal.lastIndexOf("[");
			if(ind1 != -1)
			{
				strVal = strVal.substring(ind1+1, strVal.length());
			}
			int ind2 = strVal.lastIndexOf("]");
			if(ind2 != -1)
			{
				strVal = strVal.substring(0, ind2);
			} 
			realName = strVal;
		}
		else
		{
			System.out.println("NO hypen No SYSTEM:"+newName);
			// A bare name passes through unchanged; "[Foo]" gives "Foo".
			int indx = newName.lastIndexOf("[");			
			if(indx != -1)
			{
				newName = newName.substring(indx+1, newName.length());
			}
			int indy = newName.lastIndexOf("]");
			
			if(indy != -1)
			{
				newName = newName.substring(0, indy);
			}
			realName = newName;
		}
		
		if(checkDuplicateTreeNode(currentNode, realName))
		{
			return null;
		}
		else
		{
			// All three input shapes end in the same stored form, e.g. "Foo" becomes
			// "[SYSTEM-Foo]".
			return new String("[SYSTEM-"+realName+"]");
		}
	}  
	
	/**
	 * This method is used to get the node type
	 * @param path is the current nodepath
	 * @param newValue is the new node to be replaced with existing node.
	 * @return the integer value of node type: root - 0, system - 1, param - 2,
	 * relation - 3 and relation param - 4.
	 */
	private int checkNodeType(TreePath path, Object newValue)
	{
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if(node.getParent() != null)
		{
			if(node.getParent().getParent() != null)
			{
				// Any node at depth four or deeper counts as a relation parameter.
				if(node.getParent().getParent().getParent() != null)
				{
					return NODE_TYPE_RELATION_PARAM;
				}
				else
				{
					int index = node.toString().indexOf("Relation[");
					if(index != -1)
					{
						return NODE_TYPE_RELATION;
					}
					else
					{
						return NODE_TYPE_PARAM;
					}
				}
			}
			else
			{
				return NODE_TYPE_SYSTEM;
			}
		}
		else
		{
			return NODE_TYPE_ROOT;
		}
		
	}
	
	/**
	 * This method checks if there is any other parameter (with the same name) that exists 
	 * in the same system.
	 * @param path is the node path of the node that is getting edited
	 * @param newValue is the new node to be replaced with the existing node
	 * @return true if there is another parameter with the same name in this system else
	 * return false.
	 */
	private boolean isDuplicateParameterExist(TreePath path, Object newValue)
	{
		TreeNode node = (TreeNode) path.getLastPathComponent();
		TreeNode parentNode = node.getParent();		
		System.out.println("<Node name::>>"+node.toString());
		// The edited node itself is skipped, so keeping its name or changing only its case is
		// allowed.
		int childCnt = parentNode.getChildCount();
		for(int j=0;j<childCnt;j++)
		{
			TreeNode inNode = parentNode.getChildAt(j);
			if(inNode != node && newValue.toString().equalsIgnoreCase(inNode.toString()))
			{
				return true;
			}
		}
		return false;
	}
}
