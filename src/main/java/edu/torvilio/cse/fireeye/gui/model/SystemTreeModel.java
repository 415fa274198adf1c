/*
 * Builds and edits the Swing tree of systems. Each system is a "[SYSTEM-name]" node under one
 * root, with children for input parameters and their values, an "Output Params" group, a
 * "Relations" group and a "Constraints" group. Each append method takes the DefaultTreeModel from
 * the JTree it is given and stores it in the shared treeModel field. It then removes a same-named
 * system or rejects a duplicate child by comparing node labels, and inserts through the model so
 * views are notified. Paste methods read a cut or copied node or name from a RuntimeSystemData and
 * return the model, or null when an equal child already exists. setInsertForEditMode and
 * setInsertIndex, called beforehand, decide whether a rebuilt system goes back at a fixed index or
 * at the end.
 */
package edu.torvilio.cse.fireeye.gui.model;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.FireEyeMainWin;
import edu.torvilio.cse.fireeye.gui.SystemForm;
import edu.torvilio.cse.fireeye.util.Util;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class SystemTreeModel implements TreeModelListener {
	/**
	 * Set only by getDefaultModel; every other method reads the root from the model of the tree
	 * passed in.
	 */
	protected DefaultMutableTreeNode rootNode;
	/**
	 * Overwritten by nearly every method with the model of its JTree argument, so it always refers
	 * to the tree touched last.
	 */
	protected DefaultTreeModel treeModel;
	/**
	 * Held for callers through setRelationData and getRelationData; no method here reads it
	 * otherwise.
	 */
	protected Vector relDataVector;
	/**
	 * Main window, asked whether a paste is a cut and told when nodes change; it must be non-null
	 * before treeNodesChanged or either copied-parameter paste runs.
	 */
	private FireEyeMainWin callerFrame;
	/**
	 * When true, the three system builders insert the new system at insertIndex instead of at the
	 * end; they never reset it, so it stays in force until setInsertForEditMode(false).
	 */
	private boolean insertForEditMode = false;
	/**
	 * Must lie between 0 and the root's child count after the old same-named system is removed, or
	 * DefaultMutableTreeNode.insert throws ArrayIndexOutOfBoundsException.
	 */
	private int insertIndex;

	public SystemTreeModel(FireEyeMainWin callerFr) {
		callerFrame = callerFr;
	}

	// This method is used to append cut constraints to the receiving system
	public TreeModel appendCutConstraintToSystemTree(
			RuntimeSystemData srcRuntimeSys, JTree tree, TreeNode rcvNode) {
		// The new group takes the cut node's label, but its children are rebuilt from constraint
		// texts rather than copied from the cut node.
		TreeNode node = srcRuntimeSys.getCutNode();
		treeModel = (DefaultTreeModel) tree.getModel();
		// The receiving node's label must map, through Util.getRealSystemName, to a system present
		// in allBuildSystemsMap, because the result is dereferenced at once.
		RuntimeSystemData rcvRuntimeSys = FireEyeMainWin.allBuildSystemsMap
				.get(Util.getRealSystemName(rcvNode.toString()));
		SUTData rcvSUTData = rcvRuntimeSys.getSutData();
		ArrayList<Constraint>rcvConstraints= rcvSUTData.getConstraints();
		ArrayList<Constraint>srcConstraints= srcRuntimeSys.getSutData().getConstraints();
		// If any one receiving constraint has exactly the same text as any source constraint,
		// nothing is pasted, even when other source constraints are new. For example, receiver
		// {a>b} and source {a>b, c<d} return null.
		if(rcvConstraints!=null)
		{
			for(Constraint c:rcvConstraints)
			{
				for(Constraint t:srcConstraints)
				{
					if(c.getText().equals(t.getText())){
						return null;
					}
				}
			}
		}

		DefaultMutableTreeNode newConstraintNode = new DefaultMutableTreeNode(
				node.toString());
		// Receiving constraints are added first, so the merged group lists old ones before pasted
		// ones. For example, receiver [x] and source [y, z] give [x, y, z].
		if(rcvConstraints!=null)
		{
			for(Constraint c:rcvConstraints)
			{
				DefaultMutableTreeNode  oneConstraint  = new DefaultMutableTreeNode(c.getText());
				newConstraintNode.add(oneConstraint);
			}
			//here remove old constraints
			TreeNode nodeToRemove=null;
			// Only the last direct child labelled "Constraints" is kept in nodeToRemove, and it is
			// removed through the model so the tree is notified.
			Enumeration sysNodes=rcvNode.children();
			while(sysNodes.hasMoreElements()){
				TreeNode oldNode=(TreeNode)sysNodes.nextElement();
				if(oldNode.toString().equals("Constraints")) {
					nodeToRemove=oldNode;
				}
			}
			if(nodeToRemove!=null) {
				DefaultMutableTreeNode nd=(DefaultMutableTreeNode)nodeToRemove;
				this.treeModel.removeNodeFromParent(nd);
			}
		}
		// Runs whether or not the receiver had constraints, so the source must supply a non-null
		// constraint list.
		for(Constraint t:srcConstraints)
		{
			DefaultMutableTreeNode  oneConstraint  = new DefaultMutableTreeNode(t.getText());
			newConstraintNode.add(oneConstraint);
		}

		DefaultMutableTreeNode systemNode = (DefaultMutableTreeNode) rcvNode;

		// The merged group becomes the system's last child, and the system node itself is then
		// selected.
		treeModel.insertNodeInto(newConstraintNode, systemNode, rcvNode.getChildCount());
		tree.setSelectionPath(new TreePath(rcvNode));
		return treeModel;
	} // End of appendCutConstraintToSystemTree

	// This method is used to append a cut relation to the selected system
	public TreeModel appendCutRelationToSystemTree(
			RuntimeSystemData srcRuntimeSys, JTree systemTree, TreeNode selectNode) {
		// The cut relation node is not inserted itself; a new two-level copy of its label, its
		// parameter children and their value children is built below.
		TreeNode node = srcRuntimeSys.getCutNode();
		treeModel = (DefaultTreeModel) systemTree.getModel();
		DefaultMutableTreeNode parentMutTreeNode = (DefaultMutableTreeNode) selectNode;
		DefaultMutableTreeNode newNode = (DefaultMutableTreeNode) node;

		Enumeration rcvSysRelation = selectNode.children();
		//this while loop is responsible for searching if the relation already exists or not.
		while(rcvSysRelation.hasMoreElements()){
			TreeNode inNode = (TreeNode) rcvSysRelation.nextElement();
			// A child counts as the same relation when its label matches the trimmed source label
			// ignoring case and its direct children's labels, joined without a separator, match
			// exactly. For example, children "a","b" give "ab" on both sides, so null is returned.
			if(inNode.toString().equalsIgnoreCase(newNode.toString().trim())){
				Enumeration rcvSysNode = inNode.children();
				Enumeration srcSysNode = newNode.children();
				StringBuffer inNodeStr = new StringBuffer();
				StringBuffer newNodeStr = new StringBuffer();
				while(rcvSysNode.hasMoreElements()){
					TreeNode rcvParams = (TreeNode) rcvSysNode.nextElement();
					inNodeStr.append(rcvParams.toString());
				}
				while(srcSysNode.hasMoreElements()){
					TreeNode srcParams =(TreeNode) srcSysNode.nextElement();
					newNodeStr.append(srcParams.toString());
				}
				if(inNodeStr.toString().equals(newNodeStr.toString()))
				{
					return null;
				}
			}
		}
		// Only labels are copied, two levels deep; any node below a parameter's value nodes is not
		// carried over.
		DefaultMutableTreeNode newRelationNode = new DefaultMutableTreeNode(node.toString());

		Enumeration relationElems = node.children();// children node of relation
		while (relationElems.hasMoreElements()) {
			TreeNode paramNode = (TreeNode) relationElems.nextElement();
			DefaultMutableTreeNode newParamNode = new DefaultMutableTreeNode(paramNode.toString());

			Enumeration paramValues = paramNode.children();// param node
			while (paramValues.hasMoreElements()) {
				TreeNode paramValueNode = (TreeNode) paramValues.nextElement();
				DefaultMutableTreeNode newParamValueNode = new DefaultMutableTreeNode(paramValueNode.toString());
				newParamNode.add(newParamValueNode);
			}
			newRelationNode.add(newParamNode);
		}
		// The copy is appended after the selected node's existing children, and that node stays
		// selected.
		treeModel.insertNodeInto(newRelationNode, parentMutTreeNode, selectNode.getChildCount());
		systemTree.setSelectionPath(new TreePath(selectNode));
		return treeModel;
	} // End of appendCutRelationToSystemTree

	
	
	/**
	 * Replaces both rootNode and treeModel with a fresh "[Root Node]" root and a
	 * SystemDefaultTreeModel bound to the main window; callers must install the returned model on
	 * their tree.
	 */
	public TreeModel getDefaultModel() {
		rootNode = new DefaultMutableTreeNode("[Root Node]");
		treeModel = new SystemDefaultTreeModel(rootNode,callerFrame);
		return treeModel;
	}
	
	/**
	 * Builds "[SYSTEM-NAME]" from the upper-cased name and compares ignoring case, so "abc"
	 * matches an existing "[SYSTEM-Abc]". Only the root's direct children are checked.
	 */
	public boolean checkIfSystemExists(String sysName,JTree tree){
		treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		MutableTreeNode mutNodes;
		String sysRootName = "[SYSTEM-" + sysName.toUpperCase() + "]";
		Enumeration enums = root.children();
		while (enums.hasMoreElements()) {
			mutNodes = (MutableTreeNode) enums.nextElement();
			if (sysRootName.equalsIgnoreCase(mutNodes.toString())) {
				return true;
			}
		}		
		return false;
	}
	
	//This method removes any system with the same name and appends the new system
		public TreeNode appendNewNode(Vector<ParamData> data,
			String sysName, JTree tree,ArrayList<Relation> relationList,ArrayList<Constraint> constraints) {
			// The renderer is set on the caller's tree before the local reference is rebound
			// below.
			ClassNameTreeCellRenderer renderer = new ClassNameTreeCellRenderer();
			tree.setCellRenderer(renderer);
			// Get the tree model and rootnode from the system tree
			treeModel = (DefaultTreeModel) tree.getModel();
			// From here on, the local tree reference is a new JTree sharing the same model. The
			// selection set at the end applies to it, and then it stops listening to the model.
			tree = new JTree(treeModel);		
			// Records that are not INPUT_TYPE are collected here and rendered later under one
			// "Output Params" group.
			ArrayList<ParamData> outputParams = new ArrayList<ParamData>();
			
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
			// Uses sysName as given; the case-insensitive match below still finds an existing
			// system written in other case.
			String sysRootName = "[SYSTEM-" + sysName
					+ "]";
			DefaultMutableTreeNode systemRoot = new DefaultMutableTreeNode(
					sysRootName);
			// Remove exisitng sys that has same name and append the new system to tree
			Enumeration enums = root.children();
			// Every root child whose label matches ignoring case is removed through the model so
			// views drop it before the new system is built.
			while (enums.hasMoreElements()) {
				MutableTreeNode mutNodes = (MutableTreeNode) enums
						.nextElement();
				if (sysRootName.equalsIgnoreCase(mutNodes.toString())) {
					treeModel.removeNodeFromParent(mutNodes);
				}
			}
	
			// Adding nodes to tree
			DefaultMutableTreeNode paramNameNode = null;
			// add child
			DefaultMutableTreeNode paramChildNode = null;
			Iterator it = data.iterator();
			while (it.hasNext()) {
				ParamData record = (ParamData) it.next();
				// Input parameters become direct children of the system node, one child per value.
				if (record.getInputOrOutput()==ParamData.INPUT_TYPE){
				paramNameNode = new DefaultMutableTreeNode(record.getParamName());
				Vector<String> basechoiceValues=record.getBaseChoiceValues();
				// add child, base choice values are shown in bold
				String[] values = Util.splitParamTableValues(record.getParamValue());
				for (int i = 0; i < values.length; i++) {
					if(basechoiceValues!=null) {
					for(String param:basechoiceValues){
						if(values[i].equals(param)){
						values[i]="<b>"+values[i]+"</b>";
					}
				}
			}
				paramChildNode = new DefaultMutableTreeNode(values[i]);
					paramNameNode.add(paramChildNode);
				}
					systemRoot.add(paramNameNode);
			}else {
				outputParams.add(record);
			}
		}
			// The group is added only when there is at least one output. An output whose first
			// split value is empty gets a name node with no value children.
			if(outputParams!=null && outputParams.size()>0){
				DefaultMutableTreeNode outputParamChildNode = null;
				DefaultMutableTreeNode anOutputParamNode = new DefaultMutableTreeNode("Output Params");
				Iterator it1 = outputParams.iterator();
				while (it1.hasNext()) {
					ParamData record = (ParamData) it1.next();
					paramNameNode = new DefaultMutableTreeNode(
						 record.getParamName());
					anOutputParamNode.add(paramNameNode);
					String[] values = Util.splitParamTableValues(record.getParamValue());
					if (! values[0].equals("")){
					for (int i = 0; i < values.length; i++) {
					outputParamChildNode = new DefaultMutableTreeNode(values[i]);
					paramNameNode.add(outputParamChildNode);
					}
					}
				}	
				systemRoot.add(anOutputParamNode);
			}
			// A non-null but empty relation list still adds an empty "Relations" group, while
			// constraints need at least one entry. A relation of strength 2 with names text "a,b"
			// is labelled "[2, (a,b)]".
			if(relationList!= null) {
				DefaultMutableTreeNode realtionNode = new DefaultMutableTreeNode("Relations");
				for(Relation relation : relationList) {
					String paramNames = relation.getParamNames();
					int strength = relation.getStrength();
					DefaultMutableTreeNode relationData = new DefaultMutableTreeNode("["
							+ strength + ", (" + paramNames + ")]");
					realtionNode.add(relationData);
				}
				systemRoot.add(realtionNode);
			}
			if(constraints!=null && constraints.size()>0){
				DefaultMutableTreeNode constraintNode = new DefaultMutableTreeNode("Constraints");
				for(Constraint constrain : constraints){
					DefaultMutableTreeNode constraint = new DefaultMutableTreeNode(constrain.getText());
					constraintNode.add(constraint);
				}
				systemRoot.add(constraintNode);
			}
			// In edit mode the rebuilt system returns to insertIndex; otherwise it goes last under
			// the root.
			if(isInsertForEditMode()) {
				treeModel.insertNodeInto(systemRoot, root, this.getInsertIndex());	
			} else {
			treeModel.insertNodeInto(systemRoot, root, root.getChildCount());
			}
			// paramNameNode is the last name node built, input or output, so data must hold at
			// least one record or TreePath rejects the null.
			tree.setSelectionPath(new TreePath(paramNameNode));
			tree.setModel(null);
			// Returns the new system node, not the model, unlike the paste methods.
			return systemRoot;	
	}// End appendNewNode
	
	
	
	//This method removes any system with the same name and appends the new system
	public TreeNode appendSUTNodeToTree(Vector data,
		String sysName, JTree tree,ArrayList<Relation> relationList,ArrayList<Constraint> constraints) {
		// Same layout as the Vector overload of appendNewNode, but without base-choice bolding,
		// without touching the renderer, and with the selection set on the caller's own tree.
		ArrayList<ParamData> outputParams = new ArrayList<ParamData>();
		// Get the tree model and rootnode from the system tree		
		treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		String sysRootName = "[SYSTEM-" + sysName
				+ "]";
		DefaultMutableTreeNode systemRoot = new DefaultMutableTreeNode(
				sysRootName);

		
		
		// Remove exisitng sys that has same name and append the new system to
		// tree
		Enumeration enums = root.children();
		while (enums.hasMoreElements()) {
			MutableTreeNode mutNodes = (MutableTreeNode) enums
					.nextElement();
			if (sysRootName.equalsIgnoreCase(mutNodes.toString())) {
				treeModel.removeNodeFromParent(mutNodes);
			}
		}


		// Adding nodes to tree
		DefaultMutableTreeNode paramNameNode = null;
		// add child
		DefaultMutableTreeNode paramChildNode = null;
		Iterator it = data.iterator();
		while (it.hasNext()) {
			ParamData record = (ParamData) it.next();
			// Input parameters go directly under the system node; others wait for the output
			// group.
			if (record.getInputOrOutput()==ParamData.INPUT_TYPE){
				System.out.println("inside if"); 
			paramNameNode = new DefaultMutableTreeNode(record.getParamName());

			// add child
			String[] values = Util.splitParamTableValues(record.getParamValue());
			for (int i = 0; i < values.length; i++) {
				paramChildNode = new DefaultMutableTreeNode(values[i]);
				paramNameNode.add(paramChildNode);
			}
			systemRoot.add(paramNameNode);
			} else {
			outputParams.add(record);
			}
		}
		if (outputParams!=null && outputParams.size()>0){
			DefaultMutableTreeNode outputParamsNode = new DefaultMutableTreeNode("Output Params");
			Iterator it1 = outputParams.iterator();
			while(it1.hasNext()){
				ParamData record = (ParamData) it1.next();
				paramNameNode = new DefaultMutableTreeNode(record.getParamName());
				outputParamsNode.add(paramNameNode);
				// add child
				String[] values = Util.splitParamTableValues(record.getParamValue());
				// Values are listed only when the split yields more than one element, so an output
				// whose value string splits into a single element gets no value children.
				if(values.length>1){
				for (int i = 0; i < values.length; i++) {
					paramChildNode = new DefaultMutableTreeNode(values[i]);
					paramNameNode.add(paramChildNode);
				}
				}
			}
			systemRoot.add(outputParamsNode);
		}
		
		
		// A non-null relation list always adds a "Relations" group, even when empty.
		if(relationList!= null) {
		
			DefaultMutableTreeNode realtionNode = new DefaultMutableTreeNode("Relations");
			for(Relation relation : relationList) {
				String paramNames = relation.getParamNames();
				int strength = relation.getStrength();
				DefaultMutableTreeNode relationData = new DefaultMutableTreeNode("["
						+ strength + ", (" + paramNames + ")]");
				realtionNode.add(relationData);
			}
			systemRoot.add(realtionNode);	
		}
		if(constraints!=null && constraints.size()>0){
			DefaultMutableTreeNode constraintNode = new DefaultMutableTreeNode("Constraints");
			for(Constraint constrain : constraints){
				DefaultMutableTreeNode  constraint  = new DefaultMutableTreeNode(constrain.getText());
				constraintNode.add(constraint);
			}
			systemRoot.add(constraintNode);
		}
		// Same placement rule as appendNewNode: insertIndex in edit mode, otherwise last.
		if(isInsertForEditMode()) {
			treeModel.insertNodeInto(systemRoot, root, this.getInsertIndex());	
		} else {
		treeModel.insertNodeInto(systemRoot, root, root.getChildCount());
		}
		// Selects the last name node built on the caller's tree, so at least one record is needed.
		tree.setSelectionPath(new TreePath(paramNameNode));
		return systemRoot;
	} // End appendSUTNodeToTree
	
	
	
	
	public void setRelationData(Vector vector) {
		relDataVector = vector;
		
	}
	
	public Vector getRelationData(){
		return relDataVector;
	}

	/**
	 * Copies a whole system. Each input Parameter becomes a ParamData whose value string is the
	 * values joined in brackets; for example, values 1, 2, 3 give "[1,2,3]". The copy is named
	 * with a "_Copy" suffix.
	 */
	public TreeNode appendCopiedNodeToSystemTree(RuntimeSystemData dataNode,
			JTree tree) {
		SUTData sutData = dataNode.getSutData();

		ArrayList orderList =sutData.getParameters();

		Vector vec  = new Vector();
		for(Iterator iter = orderList.iterator(); iter.hasNext();){

			Parameter param =(Parameter)iter.next();
			ParamData data = new ParamData();
			data.setParamName(param.getName());
			ArrayList paramVal = param.getValues();
			StringBuffer buff = new StringBuffer();
			for(int i=0;i<paramVal.size();i++){
				buff.append(paramVal.get(i).toString());
				if(i < paramVal.size()-1){
					buff.append(",");
				}
			}

			String  paramValueStr = "["+buff.toString()+"]";
			data.setParamValue(paramValueStr);
			data.setParamType(param.getParamType());
			vec.add(data);
		}
		// The copy's name is the source system name plus "_Copy", e.g. "Demo" becomes "Demo_Copy".
		String newName = dataNode.getSutData().getSystemName() +"_Copy";

		// Only an explicit No cancels; any other answer lets appendSUTNodeToTree remove the
		// existing same-named system and add the copy.
		boolean exists = checkIfSystemExists(newName,tree);
		int ret;
		if(exists)
		{

			ret = JOptionPane.showConfirmDialog(null, "System with name "
					+ newName + " already exist!"
							+ "Overwrite?",
							"ACTS Message", JOptionPane.YES_NO_OPTION);
			if (ret == javax.swing.JOptionPane.NO_OPTION) {
				return null;
			}
		}

		// Edit mode is cleared so the copy is appended at the end rather than at a leftover
		// insertIndex.
		setInsertForEditMode(false);
		return appendSUTNodeToTree(vec,newName,tree,dataNode.getSutData().getRelations(),
				dataNode.getSutData().getConstraints());
	}

	/**
	 * Only change events are acted on: the main window recomputes which actions are enabled. The
	 * other three listener methods do nothing.
	 */
	public void treeNodesChanged(TreeModelEvent e) {

		callerFrame.setEnabledStatus();

	}

	public void treeNodesInserted(TreeModelEvent e) {


	}

	public void treeNodesRemoved(TreeModelEvent e) {


	}

	public void treeStructureChanged(TreeModelEvent e) {

	}

	public TreeModel appendCopiedParameterToSystemTree(
			RuntimeSystemData fromRuntimeSys, JTree systemTree, TreeNode treeNode) {	
		// The copied parameter name must be a key in the source system's parameter map, since the
		// looked-up Parameter is used without a check.
		HashMap sysParamMap = fromRuntimeSys.getSutData().getSysParamMap();
		Parameter param = (Parameter)sysParamMap.get(fromRuntimeSys.getCopiedParameterName());
		SystemForm form=new SystemForm();
		ArrayList list = param.getValues();
		ArrayList<String> basechoiceValues=param.getBaseChoiceValues();
		
		DefaultMutableTreeNode newParamNode = null;
		// A cut keeps the parameter's name, while a copy adds "_copy", so copying "p" into its own
		// system yields "p_copy".
		if(callerFrame.isCutOperation()) {
		    newParamNode = new DefaultMutableTreeNode(fromRuntimeSys.getCopiedParameterName());
		} else {
		    newParamNode = new DefaultMutableTreeNode(fromRuntimeSys.getCopiedParameterName() +"_copy");
		}
		// Base-choice entries are passed through SystemForm.removeHeaderAndTail before comparison,
		// so they can be matched against the plain values.
		Iterator itr=basechoiceValues.iterator();
		ArrayList<String> basechoice=new ArrayList<String>();
		while(itr.hasNext()){
			basechoice.add(form.removeHeaderAndTail(itr.next().toString()));
		}
		// Values found among the base choices are labelled "<b>value</b>", the same marking
		// appendNewNode uses.
		for(int i = 0; i < list.size(); i++){
			if(basechoice.contains(list.get(i))){
				DefaultMutableTreeNode newParamVal = new DefaultMutableTreeNode("<b>"+list.get(i).toString()+"</b>");
				newParamNode.add(newParamVal);
			}
			else{
				DefaultMutableTreeNode newParamVal = new DefaultMutableTreeNode(list.get(i).toString());
				newParamNode.add(newParamVal);
			}
		}
		treeModel = (DefaultTreeModel) systemTree.getModel();
		DefaultMutableTreeNode parentMutTreeNode = (DefaultMutableTreeNode) treeNode;
		System.out.println();
		// Any direct child with the same label, ignoring case, blocks the paste; pasting the same
		// copy twice returns null the second time.
		Enumeration enumerat = treeNode.children();
		while (enumerat.hasMoreElements()) {
			TreeNode inNode = (TreeNode) enumerat.nextElement();
			if(inNode.toString().equalsIgnoreCase(newParamNode.toString().trim()))
			{
				return null;
			}
		}

		// The new parameter is appended after the target node's children, and the target node
		// stays selected.
		treeModel.insertNodeInto(newParamNode, parentMutTreeNode, treeNode.getChildCount());
		systemTree.setSelectionPath(new TreePath(treeNode));
		return treeModel;
	} // End of appendCopiedParameterToSystemTree. 
	public TreeModel appendCopiedOutputParameterToSystemTree(
			RuntimeSystemData fromRuntimeSys, JTree systemTree, TreeNode treeNode) {	
		// If several output parameters share the copied name, the last one's values are used; if
		// none matches, the new node has no value children.
		Parameter param = null;
		ArrayList list = new ArrayList();
		ArrayList<Parameter> outputParms = fromRuntimeSys.getSutData().getOutputParameters();
		for (Parameter parameter : outputParms){
			if(parameter.getOutputParamname().equals(fromRuntimeSys.getCopiedOutputParameterName())){
				 list = parameter.getValues();		
			}
			}
		
		DefaultMutableTreeNode newParamNode = null;
		DefaultMutableTreeNode inNode = null;
		// Same naming as for input parameters: the name is kept on cut and gets "_copy" on copy.
		if(callerFrame.isCutOperation()) {
		    newParamNode = new DefaultMutableTreeNode(fromRuntimeSys.getCopiedOutputParameterName());
		} else {
		    newParamNode = new DefaultMutableTreeNode(fromRuntimeSys.getCopiedOutputParameterName() +"_copy");
		}
		for(int i = 0; i < list.size(); i++){
			DefaultMutableTreeNode newParamVal = new DefaultMutableTreeNode(list.get(i).toString());
			newParamNode.add(newParamVal);
		}
		treeModel = (DefaultTreeModel) systemTree.getModel();
		DefaultMutableTreeNode parentMutTreeNode = (DefaultMutableTreeNode) treeNode;
		System.out.println();
		Enumeration enumerat = treeNode.children();
		// inNode is left pointing at the "Output Params" child when the loop breaks on it.
		boolean hasOutputParamsNode=false;
		while (enumerat.hasMoreElements()) {
			inNode = (DefaultMutableTreeNode) enumerat.nextElement();
			if(inNode.toString().equals("Output Params")){
				hasOutputParamsNode=true;
				break;
			}
		}
		// The duplicate check covers only the members of the "Output Params" group, compared by
		// label ignoring case.
		if(hasOutputParamsNode){
			Enumeration enumeration=inNode.children();
			while(enumeration.hasMoreElements()){
				DefaultMutableTreeNode opChild=(DefaultMutableTreeNode)enumeration.nextElement();
				if(opChild.toString().equalsIgnoreCase(newParamNode.toString().trim()))
				{
					return null;
				}	
			}
		} else {
			// a built system shows its outputs directly under the system node
			inNode = parentMutTreeNode;
		}
		// Inserted at the end of either the "Output Params" group or, failing that, the system
		// node itself.
		treeModel.insertNodeInto(newParamNode, inNode, inNode.getChildCount());
		systemTree.setSelectionPath(new TreePath(treeNode));
		return treeModel;
	} // End of appendCopiedOutputParameterToSystemTree.
	
	public TreeModel appendCopiedRelationToSystemTree(
			RuntimeSystemData runtimeSys, JTree systemTree, TreeNode treeNode) {
		// A copy of the stored node is inserted, so the source keeps its node.
		TreeNode node = runtimeSys.getCopiedRelationData();
		treeModel = (DefaultTreeModel) systemTree.getModel();
		DefaultMutableTreeNode parentMutTreeNode = (DefaultMutableTreeNode) treeNode;

		DefaultMutableTreeNode newNode = copyNode(node);
		// Unlike the cut-relation paste, only labels are compared, so any direct child with the
		// same label ignoring case blocks the paste, whatever its children.
		Enumeration enumerat = treeNode.children();
		while (enumerat.hasMoreElements()) {
			TreeNode inNode = (TreeNode) enumerat.nextElement();
			if(inNode.toString().equalsIgnoreCase(newNode.toString().trim()))
			{
				return null;
			}
		}
		treeModel.insertNodeInto(newNode, parentMutTreeNode, treeNode.getChildCount());
		systemTree.setSelectionPath(new TreePath(treeNode));
		return treeModel;
	} 
	// End appendCopiedRelationToSystemTree

	private static DefaultMutableTreeNode copyNode(TreeNode node) {
		// Recursively copies only labels via toString, to any depth. For example, a relation with
		// two parameters of three values each yields 1 + 2 + 6 = 9 new nodes.
		DefaultMutableTreeNode copy = new DefaultMutableTreeNode(node.toString());
		for (int i = 0; i < node.getChildCount(); i++) {
			copy.add(copyNode(node.getChildAt(i)));
		}
		return copy;
	}
	
	public TreeModel appendCopiedConstraintToSystemTree(
		RuntimeSystemData runtimeSys, JTree systemTree, TreeNode treeNode) {
		// Same pattern as the relation paste: a deep copy of the stored node is refused when a
		// direct child has the same label ignoring case.
		TreeNode node = runtimeSys.getCopiedConstraintData();
		treeModel = (DefaultTreeModel) systemTree.getModel();
		DefaultMutableTreeNode parentMutTreeNode = (DefaultMutableTreeNode) treeNode;
		DefaultMutableTreeNode newNode = copyNode(node);
		Enumeration enumerat = treeNode.children();
		while (enumerat.hasMoreElements()) {
			TreeNode inNode = (TreeNode) enumerat.nextElement();
			if(inNode.toString().equalsIgnoreCase(newNode.toString().trim()))
			{
				return null;
			}
		}
		treeModel.insertNodeInto(newNode, parentMutTreeNode, treeNode.getChildCount());
		systemTree.setSelectionPath(new TreePath(treeNode));
		return treeModel;
	} // End appendCopiedConstraintToSystemTree
	
	
	
	/**
	 * Builds a system from Parameter objects instead of ParamData. Inputs come from parameters;
	 * outputs are listed directly under the system node as "out:name" rather than in an "Output
	 * Params" group.
	 */
	public TreeNode appendNewNode(ArrayList<Parameter> parameters,
			ArrayList<Parameter> outputParams, String name, JTree tree,
			ArrayList<Relation> relations, ArrayList<Constraint> constraints) {
		ClassNameTreeCellRenderer renderer = new ClassNameTreeCellRenderer();
		tree.setCellRenderer(renderer);
		// Get the tree model and rootnode from the system tree
		treeModel = (DefaultTreeModel) tree.getModel();
		// As in the other overload, the local tree becomes a fresh JTree on the same model, used
		// only for the selection below.
		tree = new JTree(treeModel);		
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		String sysRootName = "[SYSTEM-" + name
				+ "]";
		DefaultMutableTreeNode systemRoot = new DefaultMutableTreeNode(
				sysRootName);
		// Remove exisitng sys that has same name and append the new system to tree
		Enumeration enums = root.children();
		while (enums.hasMoreElements()) {
			MutableTreeNode mutNodes = (MutableTreeNode) enums
					.nextElement();
			if (sysRootName.equalsIgnoreCase(mutNodes.toString())) {
				treeModel.removeNodeFromParent(mutNodes);
			}
		}

		// Adding nodes to tree
		DefaultMutableTreeNode paramNameNode = null;
		// add child
		DefaultMutableTreeNode paramChildNode = null;
		Iterator it = parameters.iterator();
		while (it.hasNext()) {
			Parameter record = (Parameter) it.next();
			// Entries in parameters that are not INPUT_TYPE are skipped, not grouped; outputs come
			// only from outputParams.
			if(record.getInputOrOutput() == ParamData.INPUT_TYPE) {
				paramNameNode = new DefaultMutableTreeNode(record.getName());
				// add child
				for (int i = 0; i < record.getValues().size(); i++) {
					paramChildNode = new DefaultMutableTreeNode(record.getValue(i));
					paramNameNode.add(paramChildNode);
				}
				systemRoot.add(paramNameNode);
			}
		}
		
		
		DefaultMutableTreeNode outputParamNameNode = null;
		// add child
		DefaultMutableTreeNode outputParamChildNode = null;
		// outputParams is iterated without a null check, so callers must pass a list, even if
		// empty.
		Iterator it1 = outputParams.iterator();
		while (it1.hasNext()) {
			Parameter record = (Parameter) it1.next();
			
			// Output names get an "out:" prefix, e.g. "result" becomes "out:result".
			outputParamNameNode = new DefaultMutableTreeNode("out:" + record.getName());
			// add child
			for (int i = 0; i < record.getValues().size(); i++) {
				outputParamChildNode = new DefaultMutableTreeNode(record
						.getValue(i));
				outputParamNameNode.add(outputParamChildNode);
			}
			systemRoot.add(outputParamNameNode);
		}
		
		if(relations!= null) {
			DefaultMutableTreeNode realtionNode = new DefaultMutableTreeNode("Relations");
			for(Relation relation : relations) {
				String paramNames = relation.getParamNames();
				int strength = relation.getStrength();
				DefaultMutableTreeNode relationData = new DefaultMutableTreeNode("["
						+ strength + ", (" + paramNames + ")]");
				realtionNode.add(relationData);
			}
			systemRoot.add(realtionNode);
		}
		if(constraints!=null && constraints.size()>0){
			DefaultMutableTreeNode constraintNode = new DefaultMutableTreeNode("Constraints");
			for(Constraint constrain : constraints){
				DefaultMutableTreeNode  constraint  = new DefaultMutableTreeNode(constrain.getText());
				constraintNode.add(constraint);
			}
			systemRoot.add(constraintNode);
		}
		// Same placement rule as the other builders: insertIndex in edit mode, otherwise last
		// under the root.
		if(isInsertForEditMode()) {
			treeModel.insertNodeInto(systemRoot, root, this.getInsertIndex());	
		} else {
		treeModel.insertNodeInto(systemRoot, root, root.getChildCount());
		}
		// paramNameNode is set only for inputs, so at least one input parameter is needed for a
		// valid selection path.
		tree.setSelectionPath(new TreePath(paramNameNode));
		tree.setModel(null);
		return systemRoot;
	}

	/**
	 * Replaces the main window used for cut checks and change notifications.
	 */
	public void setCallerFrame(FireEyeMainWin fireEyeMainWin) {
		callerFrame=fireEyeMainWin;
		
	}

	public boolean isInsertForEditMode() {
		return insertForEditMode;
	}

	/**
	 * Set to true together with setInsertIndex before rebuilding an edited system in place.
	 */
	public void setInsertForEditMode(boolean insertForEditMode) {
		this.insertForEditMode = insertForEditMode;
	}
	public int getInsertIndex() {
		return insertIndex;
	}
	public void setInsertIndex(int insertIndex) {
		this.insertIndex = insertIndex;
	}
}
