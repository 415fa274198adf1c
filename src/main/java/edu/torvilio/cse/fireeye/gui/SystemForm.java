/*
 * Collects the definition of a system under test in a three-tab Swing dialog: parameters and their
 * values, relations that group input parameters with a strength, and constraints built in an
 * expression editor. The rows in addedParamTable's SystemTableModel feed the other two tabs.
 * Selecting the Relations or Constraints tab rebuilds the parameter map and that tab's contents
 * from those rows. An empty table model holds one empty row, so checks test hasEmptyRow. Saving
 * turns the rows into Relation and Constraint lists, appends a tree node and records a
 * RuntimeSystemData in FireEyeMainWin.allBuildSystemsMap.
 */
package edu.torvilio.cse.fireeye.gui;

import edu.torvilio.cse.fireeye.data.Constraint;
import edu.torvilio.cse.fireeye.data.Parameter;
import edu.torvilio.cse.fireeye.data.PositionData;
import edu.torvilio.cse.fireeye.data.Relation;
import edu.torvilio.cse.fireeye.data.RuntimeSystemData;
import edu.torvilio.cse.fireeye.data.SUT;
import edu.torvilio.cse.fireeye.data.SUTData;
import edu.torvilio.cse.fireeye.gui.controls.CustomViewImpl;
import edu.torvilio.cse.fireeye.gui.controls.DisplayItemComparator;
import edu.torvilio.cse.fireeye.gui.controls.ParameterValueItem;
import edu.torvilio.cse.fireeye.gui.model.ConstraintTableModel;
import edu.torvilio.cse.fireeye.gui.model.DefaultRelationManager;
import edu.torvilio.cse.fireeye.gui.model.ExpressionEditorDocFilter;
import edu.torvilio.cse.fireeye.gui.model.MultiLineHeaderRenderer;
import edu.torvilio.cse.fireeye.gui.model.ParamData;
import edu.torvilio.cse.fireeye.gui.model.RelationTableData;
import edu.torvilio.cse.fireeye.gui.model.RelationTableModel;
import edu.torvilio.cse.fireeye.gui.model.RowCellRenderer;
import edu.torvilio.cse.fireeye.gui.model.SystemTableModel;
import edu.torvilio.cse.fireeye.gui.model.SystemTreeModel;
import edu.torvilio.cse.fireeye.service.constraint.ConstraintParser;
import edu.torvilio.cse.fireeye.util.AutofitTableColumns;
import edu.torvilio.cse.fireeye.util.ConstraintEditorManager;
import edu.torvilio.cse.fireeye.util.ConstraintValidationException;
import edu.torvilio.cse.fireeye.util.ConstraintValidator;
import edu.torvilio.cse.fireeye.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main data entry system form.
 */
public class SystemForm extends javax.swing.JDialog {
    private static final long serialVersionUID = 1L;

    private JPopupMenu paramPanelPopUp;
    private JPopupMenu paramValPanelPopUp;
    private JPopupMenu numberPopUp;
    /**
     * Listens to displayParamList, the list of values entered for the parameter being defined. It
     * enables the Remove-> button only while an entry is selected. postInit creates and registers
     * it.
     */
    private ParameterListBoxListener paramListBxListener;

    /**
     * Lowest strength a relation carries here. A default relation is raised to at least this
     * strength, addDefaultRelationWithoutClickingTab uses it as is, and
     * addStrenghtBtnActionPerformed rejects typed strengths below 2, the same value written as a
     * literal.
     */
    private static final int DEFAULT_REL_STRENGTH = 2;
    /** 
     * Creates new form SystemForm 
     */
    public SystemForm(java.awt.Frame parent, boolean modal) 
    {

        // Order matters. initComponents creates every widget and table model, and postInit then
        // attaches listeners and header renderers to them, so swapping the two calls would
        // dereference null fields.
        super(parent, modal);
        // The parent must be a FireEyeMainWin, or this cast throws ClassCastException. The main
        // window supplies the system tree, its SystemTreeModel and the export menu that saving
        // uses.
        callerInstance =(FireEyeMainWin)parent;
        initComponents();
        // initComponents sets DO_NOTHING_ON_CLOSE, so the close button does nothing by itself.
        // This listener decides whether to ask about unsaved data before disposing.
        addWindowListener(new SystemFormWindowListener(this));
        postInit();

    }

    /**
     * Builds no widgets and sets no caller, so the component fields stay null. Methods that touch
     * the widgets would throw NullPointerException on an instance made this way.
     */
    public SystemForm()
    {
    }

    /**
     * Rebuilds the items shown by the Parameter and Values popups from paramMap, wrapping each
     * input parameter in a ParameterValueItem and skipping outputs. HashMap iteration order is
     * arbitrary, which is why both popup handlers sort paramPopupData by text before showing it.
     * paramMap must be non-null; advConstraintTabFocusGained calls buildParamMap just before this.
     */
    private void buildParamPopupData()
    {
        paramPopupData =  new ArrayList();
        Set<String>  keys = paramMap.keySet();
        for(String s: keys)
        {
            ParamData d = (ParamData)paramMap.get(s);
            if(d.getInputOrOutput() == ParamData.INPUT_TYPE)
            {
                paramPopupData.add(new ParameterValueItem(d));
            }
        }
    }
    private void postInit()
    {
        // Runs first so listModel is a fresh ParamAddListModel registered as its own listener, and
        // the value controls match the combo's first item, Boolean, which puts the single entry
        // "true,false" into the list.
        updateSelectedDataTypeField();
        // Called before any tab is shown. strengthTabFocusGained and getRelations read
        // DefaultRelationManager's removed flag for a new system, and
        // removeRelationBtnActionPerformed sets it.
        DefaultRelationManager.init();
        // The constraint editor's record is shared; a new form starts with an empty one.
        ConstraintEditorManager.clearBuffers();
        ConstraintEditorManager.clearEditorBuffers();
        paramListBxListener = new ParameterListBoxListener();
        displayParamList.addListSelectionListener(paramListBxListener);

        // Each table's selection listener sets that table's own buttons: Remove, Modify, Up and
        // Down for parameters, and Remove for relations and constraints. paramList's listener
        // turns the relation Add button off when fewer than two parameters are selected.
        addedParamTable.getSelectionModel().addListSelectionListener(new ParamTableDataListSelectionChange());
        addedRelationTable.getSelectionModel().addListSelectionListener(new RelationTableDataListSelectionChange());
        conConstraintTable.getSelectionModel().addListSelectionListener(new ConstraintTableDataListSelectionChange());
        paramList.getSelectionModel().addListSelectionListener(new SystemForm.RelationParamListSelectionModel());
        // Text listeners drive the button states. simpleValTf enables Add->, sysNameTf and
        // paramNameTf recompute Add to Table, and the editor's listener enables Add Constraint and
        // Clear only while the editor holds text.
        simpleValTf.getDocument().addDocumentListener(new ParameterValueTFDocListener());
        sysNameTf.getDocument().addDocumentListener(new SystemNameTFDocListener());
        paramNameTf.getDocument().addDocumentListener(new ParameterNameTFDocListener());
        exprEditorTextPane.getDocument().addDocumentListener(new ConstraintDocChangeListener());
        // Ids for new input parameters start at 0. Outside edit mode getNextParameterId hands them
        // out with a post-increment.
        nextId = 0;

        // All three menus start empty. Only paramPanelPopUp gets a listener.
        numberPopUp  = new JPopupMenu();
        paramPanelPopUp =  new JPopupMenu();
        paramPanelPopUp.addPopupMenuListener(new ParamPanelPopupMenuListener());
        paramValPanelPopUp =  new JPopupMenu();
        // Refits the main parameter table's column widths whenever its scroll pane is resized,
        // since the spare width handed to columns depends on the current viewport width.
        savedParamTblScrollPane.addComponentListener(new ParamTableScrollComponentListener());
        MultiLineHeaderRenderer renderer = new MultiLineHeaderRenderer();
        

        // All three parameter columns get the multi-line header renderer. Widths are then fitted
        // to the content and the viewport.
        TableColumnModel colm =addedParamTable.getColumnModel();
        colm.getColumn(0).setHeaderRenderer(renderer);
        colm.getColumn(1).setHeaderRenderer(renderer);
        colm.getColumn(2).setHeaderRenderer(renderer);
        setupParamTableColumns(addedParamTable,colm);
        // The same listener class serves this pane, but its componentResized measures
        // savedParamTblScrollPane and refits addedParamTable whichever pane was resized. The
        // constraint-tab copy is refitted by advConstraintTabFocusGained as its rows are added.
        savedParamTblScrollPane1.addComponentListener(new ParamTableScrollComponentListener());
        MultiLineHeaderRenderer renderer1 = new MultiLineHeaderRenderer();

        TableColumnModel colm2 =addedParamTable1.getColumnModel();
        colm2.getColumn(0).setHeaderRenderer(renderer1);
        colm2.getColumn(1).setHeaderRenderer(renderer1);
        colm2.getColumn(2).setHeaderRenderer(renderer1);
        setupParamTableColumns(addedParamTable1,colm2);

        // Only column 0 of the constraint table gets a header renderer and a width.
        // setUpConstraintTableColumns gives that column the spare viewport width.
        MultiLineHeaderRenderer constraintHeaderRend =  new MultiLineHeaderRenderer();
        TableColumnModel colm1 =conConstraintTable.getColumnModel();
        colm1.getColumn(0).setHeaderRenderer(constraintHeaderRend);

        setUpConstraintTableColumns(conConstraintTable, colm1);

    }
    /**
     * Stores the tree node being edited. In edit mode, strengthTabFocusGained, getRelations,
     * removeRelationBtnActionPerformed and the save path derive the system's real name from
     * node.toString() and look it up in FireEyeMainWin.allBuildSystemsMap. It must therefore be
     * set before the form is used with edit mode on.
     */
    public void setNodeToEdit(TreeNode node)
    {
        nodeEdited = node;
    }
    
    public TreeNode getNodeToEdit()
    {
        return nodeEdited;
    }
    
    /**
     * Tree index at which the saved system is reinserted in edit mode.
     * saveSystemToTreeBtnActionPerformed passes it to SystemTreeModel.setInsertIndex after
     * removing the old node.
     */
    public void setModifyIndex(int index)
    {
        modifyIndex = index;
    }
    

    
    /**
     * Constraint tab focus gained
     */
    
    private void advConstraintTabFocusGained() 
    {
        // Runs when the Constraints tab, index 2, is selected. paramMap is rebuilt from every row
        // of the main table, with output rows under their out: names. addedParamTable1 is cleared
        // and refilled from the same rows, and its columns are refitted after each row. The editor
        // controls are then disabled if the main table holds only its empty row; otherwise they
        // are enabled and the popup items and the editor manager's map are refreshed.
        buildParamMap();
        SystemTableModel  model = (SystemTableModel)addedParamTable.getModel();
        SystemTableModel model1 = (SystemTableModel)addedParamTable1.getModel();
        model1.clearTable();
        Vector<ParamData> tableParams = model.getDataVector();
        Iterator it = tableParams.iterator();
        while(it.hasNext())
        {
            ParamData newData = (ParamData)it.next();
            model1.addRow(newData);
            setupParamTableColumns(addedParamTable1, addedParamTable1.getColumnModel());
        }
        // An empty row means no parameters yet, so nothing can be referenced: the editor, every
        // toolbar symbol, Add, Remove, Clear and file loading are turned off.
        if(model.hasEmptyRow())
        {

            conAddConstraintBtn.setEnabled(false);
            removeAdvConstraintBtn.setEnabled(false);
            leftBraceBtn.setEnabled(false);
            rightBraceBtn.setEnabled(false);
            clearExprEditorTA.setEnabled(false);
            exprEditorTextPane.setEnabled(false);
            parameterBtn.setEnabled(false);
            valuesBtn.setEnabled(false);
            equalToBtn.setEnabled(false);
            notEqualToBtn.setEnabled(false);
            greaterThanBtn.setEnabled(false);
            lessThanBtn.setEnabled(false);
            lessThanEqualBtn.setEnabled(false);
            greaterThanEqualBtn.setEnabled(false);
            andBtn.setEnabled(false);
            orBtn.setEnabled(false);
            impliesBtn.setEnabled(false);
            notBtn.setEnabled(false);
            multiplyBtn.setEnabled(false);
            divideBtn.setEnabled(false);
            subtractBtn.setEnabled(false);
            moduloBtn.setEnabled(false);
            plusBtn.setEnabled(false);
            loadConstraintsFromFileBtn.setEnabled(false);
        }
        else
        {
            // Add Constraint and Clear are not enabled here. ConstraintDocChangeListener turns
            // them on once the editor holds text, and Remove follows the constraint table's
            // selection.
            Set<String>  the_key = paramMap.keySet();
            leftBraceBtn.setEnabled(true);
            rightBraceBtn.setEnabled(true);
            parameterBtn.setEnabled(true);
            valuesBtn.setEnabled(true);
            equalToBtn.setEnabled(true);
            notEqualToBtn.setEnabled(true);
            greaterThanBtn.setEnabled(true);
            lessThanBtn.setEnabled(true);
            lessThanEqualBtn.setEnabled(true);
            greaterThanEqualBtn.setEnabled(true);
            andBtn.setEnabled(true);
            orBtn.setEnabled(true);
            impliesBtn.setEnabled(true);
            notBtn.setEnabled(true);
            multiplyBtn.setEnabled(true);
            divideBtn.setEnabled(true);
            subtractBtn.setEnabled(true);
            moduloBtn.setEnabled(true);
            plusBtn.setEnabled(true);
            exprEditorTextPane.setEnabled(true);
            // Refreshed on every visit, so parameters added or renamed on the first tab since the
            // last visit become available to the popups and the editor manager.
            buildParamPopupData();
            ConstraintEditorManager.setParameterMap(paramMap);
            loadConstraintsFromFileBtn.setEnabled(true);

        }

    }

    /**
     * Enables the comparison, logical and arithmetic operator buttons, undoing any restriction set
     * by togglebuttons or enableDisableLogicalOperators. Braces, Parameter and Values are left as
     * they are. Called when the editor becomes empty and by the Clear button.
     */
    public void resetButtons()
    {
        greaterThanBtn.setEnabled(true);
        notEqualToBtn.setEnabled(true);
        equalToBtn.setEnabled(true);
        lessThanBtn.setEnabled(true);
        impliesBtn.setEnabled(true);
        greaterThanEqualBtn.setEnabled(true);
        greaterThanBtn.setEnabled(true);
        lessThanEqualBtn.setEnabled(true);
        multiplyBtn.setEnabled(true);
        divideBtn.setEnabled(true);
        subtractBtn.setEnabled(true);
        moduloBtn.setEnabled(true);
        plusBtn.setEnabled(true);
        andBtn.setEnabled(true);
        orBtn.setEnabled(true);
        notBtn.setEnabled(true);

    }

    /**
     * Uses ConstraintEditorManager's ordered inserts to decide whether logical operators may come
     * next. They are disabled when there is exactly one insert, or exactly two of which one has
     * text type 3 or 4. Otherwise they are enabled, including for an empty editor, where len stays
     * -1. Example: three inserts enable them whatever their types.
     */
    public void enableDisableLogicalOperators()
    {
        Vector<PositionData> dat = ConstraintEditorManager.getOrderedInserts();
        int len = -1;
        boolean bracketOrOp = false;
        if(!dat.isEmpty())
        {
            len = dat.size();

            if(len == 2)
            {
                for(PositionData d: dat)
                {
                    int type = d.getTextType();
                    if(type == 4 || type == 3)
                    {
                        bracketOrOp = true;
                    }
                }
            }
        }

        if((len == 1) || (len == 2 && bracketOrOp == true))
        {
            /// disable and, or, implies, not
            andBtn.setEnabled(false);
            orBtn.setEnabled(false);
            notBtn.setEnabled(false);
            impliesBtn.setEnabled(false);
        }
        else
        {
            andBtn.setEnabled(true);
            orBtn.setEnabled(true);
            notBtn.setEnabled(true);
            impliesBtn.setEnabled(true);
        }
        
    }

    /**
     * Sets the operator buttons for the type of the most recently inserted parameter. Number
     * allows every operator. Enum and Boolean lose ordering and arithmetic and keep equality. Enum
     * also applies the logical-operator rule of enableDisableLogicalOperators, counting only text
     * type 4, while Boolean leaves and, or, implies and not enabled. Any other type code falls
     * back to resetButtons.
     */
    public void togglebuttons(int recentParamType)
    {
        Vector<PositionData> dat = ConstraintEditorManager.getOrderedInserts();
        int len = -1;
        boolean bracket = false;
        if(!dat.isEmpty())
        {
            len = dat.size();
            if(len == 2) // check for parameter followed by open bracket
            {
                for(PositionData d: dat)
                {
                    if(d.getTextType() == 4)
                        bracket = true;
                }

            }
        }
        switch(recentParamType)
        {
            case ParamData.PARAM_TYPE_INT:

                // enable relational, and, or, implies, not, math operators
                greaterThanBtn.setEnabled(true);
                notEqualToBtn.setEnabled(true);
                equalToBtn.setEnabled(true);
                lessThanBtn.setEnabled(true);
                impliesBtn.setEnabled(true);
                greaterThanEqualBtn.setEnabled(true);
                greaterThanBtn.setEnabled(true);
                lessThanEqualBtn.setEnabled(true);
                multiplyBtn.setEnabled(true);
                divideBtn.setEnabled(true);
                subtractBtn.setEnabled(true);
                moduloBtn.setEnabled(true);
                plusBtn.setEnabled(true);
                andBtn.setEnabled(true);
                orBtn.setEnabled(true);
                notBtn.setEnabled(true);

                break;
            case ParamData.PARAM_TYPE_ENUM:
                // disable ordering and math operators
                greaterThanBtn.setEnabled(false);
                notEqualToBtn.setEnabled(true);
                equalToBtn.setEnabled(true);
                lessThanBtn.setEnabled(false);
                impliesBtn.setEnabled(true);
                greaterThanEqualBtn.setEnabled(false);
                greaterThanBtn.setEnabled(false);
                lessThanEqualBtn.setEnabled(false);
                multiplyBtn.setEnabled(false);
                divideBtn.setEnabled(false);
                subtractBtn.setEnabled(false);
                moduloBtn.setEnabled(false);
                plusBtn.setEnabled(false);
                
                // Example: with one insert, or two inserts of which one has text type 4, and, or,
                // implies and not are disabled, even though impliesBtn was enabled a few lines
                // above. With three or more inserts they stay enabled.
                if((len == 1) || (len == 2 && bracket))
                {
                   // Disable and, or, implies, not
                    andBtn.setEnabled(false);
                    orBtn.setEnabled(false);
                    notBtn.setEnabled(false);
                    impliesBtn.setEnabled(false);
                }
                else
                {
                    andBtn.setEnabled(true);
                    orBtn.setEnabled(true);
                    notBtn.setEnabled(true);
                    impliesBtn.setEnabled(true);
                }
                
                break;
            case ParamData.PARAM_TYPE_BOOL:
                greaterThanBtn.setEnabled(false);
                notEqualToBtn.setEnabled(true);
                equalToBtn.setEnabled(true);
                lessThanBtn.setEnabled(false);
                impliesBtn.setEnabled(true);
                greaterThanEqualBtn.setEnabled(false);
                greaterThanBtn.setEnabled(false);
                lessThanEqualBtn.setEnabled(false);
                multiplyBtn.setEnabled(false);
                divideBtn.setEnabled(false);
                subtractBtn.setEnabled(false);
                moduloBtn.setEnabled(false);
                plusBtn.setEnabled(false);
                andBtn.setEnabled(true);
                orBtn.setEnabled(true);
                notBtn.setEnabled(true);

                //  disable operators that cannot follow values
                
                break;
            default:
                resetButtons();
                break;
               
        }
    }

    /**
     * Outside edit mode returns nextId and then increments it, so a new system's ids run 0, 1, 2.
     * In edit mode with real rows it returns one more than the larger of the row count and the
     * highest id, and leaves nextId alone. Example: ids 0, 1 and 7 give max 3, raised to 7, and
     * return 8; ids 0, 1, 2 give max 3 and return 4. An edit-mode table holding only its empty row
     * falls through to nextId.
     */
    private int getNextParameterId() {
        if(editMode == true)
        {
           SystemTableModel tblModel = (SystemTableModel)getAddedParamTable().getModel();
            if(!tblModel.hasEmptyRow())
            {
                Vector<ParamData> paramDatas = tblModel.getDataVector();
                int max = paramDatas.size();
                for(ParamData data: paramDatas)
                {
                    int newMax = data.getId();
                    if(newMax > max)
                    {
                        max =newMax;
                    }
                }
                max++;
                return max;

            }

        }
        return nextId++;
    }

    /**
     * Method   : addDefaultRelationToTable
     * Abstract : Adds the default relation to table
     */
    private void addDefaultRelationToTable(Vector<ParamData> params, int strength)
    {
        // Collects input row names in table order and installs them as the default relation
        // through addRelationToTable, which first deletes any previous default. A strength below
        // DEFAULT_REL_STRENGTH is raised: a requested 1 or 2 gives 2, and 3 stays 3. Output rows
        // are excluded, so a table of only outputs yields a relation whose joined name is an empty
        // string.
        List paramNames =  new ArrayList();
        for(ParamData data: params)
        {
            if(data.getInputOrOutput() == ParamData.INPUT_TYPE)
            {
                String name = data.getParamName();
                paramNames.add(name);
            }
        }

        String[] paramArray = (String[])paramNames.toArray(new String[0]);
        if(strength <= DEFAULT_REL_STRENGTH)
        {
            addRelationToTable(paramArray,DEFAULT_REL_STRENGTH,true);
        }
        else
        {
            addRelationToTable(paramArray, strength, true);
        }
    }
    
    /**
     * Method   : isParameterInvolvedInRelation
     * Abstract : Method for checking if a parameter is involved in a relation.
     */
    private boolean isParameterInvolvedInRelation(int selectedRow) 
    {
        // Reports whether the parameter in the given main-table row appears in a user-defined
        // relation. Each relation's joined name string is split on commas and the tokens are
        // compared exactly, so "A,B" involves A and B but not AB. Default relations are skipped,
        // since getRelations rebuilds the default from the current inputs. A relation table with
        // only its empty row gives false.
        SystemTableModel model = (SystemTableModel)addedParamTable.getModel();
        RelationTableModel  relModel = (RelationTableModel)addedRelationTable.getModel();
        ParamData data = (ParamData)model.getDataVector().get(selectedRow);
        Vector<RelationTableData> relData = relModel.getDataVector();
        if(relModel.hasEmptyRow())
        {
            return false;
        }
        int count =0;
        boolean updated = false;
        StringTokenizer tokenizer=null;
        for(RelationTableData rel: relData)
        {
            String param = rel.getParamName();
            tokenizer = new StringTokenizer(param,",");
            while(tokenizer.hasMoreTokens())
            {
                String paramName = tokenizer.nextToken();
                if(!rel.isDefaultRelation())
                {
                    if(paramName.equals(data.getParamName()))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private boolean isParameterInvolvedInConstraint(int selectedRow) 
    {
        // Reports whether the parameter in the given row appears in an added constraint. It
        // compares the name with each Parameter the parser stored for the constraint, not with the
        // constraint text. A constraint table holding only its empty row gives false.
        SystemTableModel model = (SystemTableModel)addedParamTable.getModel();
        ParamData dataParam = (ParamData)model.getDataVector().get(selectedRow);
        ConstraintTableModel constModel = (ConstraintTableModel)conConstraintTable.getModel();
        Vector<Constraint>constraints = constModel.getDataVector();
        if(constModel.hasEmptyRow())
            return false;
        
        for(Constraint c: constraints)
        {
            ArrayList<Parameter> params = c.getParams();
            for(Parameter p: params)
            {
                if(p.getName().equals(dataParam.getParamName()))
                    return true;
            }
        }
        return false;

    }
    /** 
     * This method is called from within the constructor to 
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is 
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
 
        // Builds the three tabs, their tables and the editor toolbar. Besides layout, it installs
        // the table models with their empty rows, the change listeners that restore those rows,
        // the document filter on the constraint editor and the spinner ranges. postInit relies on
        // every field set here being non-null.
        operand2RGroup = new javax.swing.ButtonGroup();
        checkBoxList1 = new creator.components.CheckBoxList();
        baseSystemTabbPane = new javax.swing.JTabbedPane();
        newSysTabPane = new javax.swing.JPanel();
        addedParamsPanel = new javax.swing.JPanel();
        savedParamTblScrollPane = new javax.swing.JScrollPane();
        addedParamTable = new javax.swing.JTable();
        modifyBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        upBtn = new javax.swing.JButton();
        downBtn = new javax.swing.JButton();
        systemFieldPanel = new javax.swing.JPanel();
        paramDefPanel = new javax.swing.JPanel();
        paramNameLbl = new javax.swing.JLabel();
        paramNameTf = new javax.swing.JTextField();
        paramTypeLbl = new javax.swing.JLabel();
        paramTypeCombo = new javax.swing.JComboBox<>();
        paramValuePanel = new javax.swing.JPanel();
        selectParamLbl = new javax.swing.JLabel();
        selectParamDisplay = new javax.swing.JLabel();
        simpleValLbl = new javax.swing.JLabel();
        simpleValTf = new javax.swing.JTextField();
        rangeValLbl = new javax.swing.JLabel();
        hypenLbl = new javax.swing.JLabel();
        addParamBtn = new javax.swing.JButton();
        removeParamBtn = new javax.swing.JButton();
        saveParamBtn = new javax.swing.JButton();
        minSpinner = new javax.swing.JSpinner();
        maxSpinner = new javax.swing.JSpinner();
        displayParamListScroll = new javax.swing.JScrollPane();
        displayParamList = new javax.swing.JList<>();
        checkBoxList2 = new creator.components.CheckBoxList();
        systemNameFieldPanel = new javax.swing.JPanel();
        sysNameLbl = new javax.swing.JLabel();
        sysNameTf = new javax.swing.JTextField();
        strengthTab = new javax.swing.JPanel();
        paramScrollPane = new javax.swing.JScrollPane();
        paramList = new javax.swing.JList<>();
        paramListLabl = new javax.swing.JLabel();
        strengthLbl = new javax.swing.JLabel();
        strengthTF = new javax.swing.JTextField();
        addStrenghtBtn = new javax.swing.JButton();
        addedRelationScrolPane = new javax.swing.JScrollPane();
        addedRelationTable = new javax.swing.JTable();
        removeRelationBtn = new javax.swing.JButton();
        advConstraintMainPanel = new javax.swing.JPanel();
        constraintParamTypePanel = new javax.swing.JPanel();
        controlsToolBar = new javax.swing.JToolBar();
        parameterBtn = new javax.swing.JButton();
        valuesBtn = new javax.swing.JButton();
        jSeparator2 = new javax.swing.JToolBar.Separator();
        leftBraceBtn = new javax.swing.JButton();
        rightBraceBtn = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JToolBar.Separator();
        equalToBtn = new javax.swing.JButton();
        notEqualToBtn = new javax.swing.JButton();
        greaterThanBtn = new javax.swing.JButton();
        lessThanBtn = new javax.swing.JButton();
        lessThanEqualBtn = new javax.swing.JButton();
        greaterThanEqualBtn = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JToolBar.Separator();
        andBtn = new javax.swing.JButton();
        orBtn = new javax.swing.JButton();
        impliesBtn = new javax.swing.JButton();
        notBtn = new javax.swing.JButton();
        jSeparator4 = new javax.swing.JToolBar.Separator();
        multiplyBtn = new javax.swing.JButton();
        divideBtn = new javax.swing.JButton();
        subtractBtn = new javax.swing.JButton();
        moduloBtn = new javax.swing.JButton();
        plusBtn = new javax.swing.JButton();
        exprEditorPanel = new javax.swing.JPanel();
        conAddConstraintBtn = new javax.swing.JButton();
        clearExprEditorTA = new javax.swing.JButton();
        addedParamsPanel1 = new javax.swing.JPanel();
        savedParamTblScrollPane1 = new javax.swing.JScrollPane();
        addedParamTable1 = new javax.swing.JTable();
        textPaneScrollPane = new javax.swing.JScrollPane();
        exprEditorTextPane = new javax.swing.JTextPane();
        addedConstraintPanel = new javax.swing.JPanel();
        conConstraintScrollPane = new javax.swing.JScrollPane();
        conConstraintTable = new javax.swing.JTable();
        removeAdvConstraintBtn = new javax.swing.JButton();
        loadConstraintsFromFileBtn = new javax.swing.JButton();
        errorLabel = new javax.swing.JLabel();
        saveSystemToTreeBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        inputParamRadioButton = new javax.swing.JRadioButton();
        outputParamRadioButton = new javax.swing.JRadioButton();
        inputOutputRButtonGroup = new javax.swing.ButtonGroup();
        
        checkBoxList1.setAlignmentX(0.05F);
        checkBoxList1.setAlignmentY(0.05F);
        checkBoxList1.setMinimumSize(new java.awt.Dimension(5, 5));
        checkBoxList1.setPreferredSize(new java.awt.Dimension(40, 30));

        // Closing is left to SystemFormWindowListener, which asks before discarding unsaved data.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("New System Form");
        setResizable(false);

        // Tab changes are the refresh points. baseSystemTabbPaneStateChanged rebuilds the
        // Relations or Constraints tab from the parameter table each time one of them is selected.
        baseSystemTabbPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                baseSystemTabbPaneStateChanged(evt);
            }
        });
        // Both radio buttons share inputParamRadioButtonActionPerformed. It enables Add to Table
        // for Enum or Number whichever of the two was chosen.
        inputOutputRButtonGroup.add(inputParamRadioButton);
        inputParamRadioButton.setSelected(true);
        inputParamRadioButton.setText("Input parameter");
        inputParamRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputParamRadioButtonActionPerformed(evt);
            }
        });
        inputOutputRButtonGroup.add(outputParamRadioButton);
        outputParamRadioButton.setText("Output parameter");
        outputParamRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputParamRadioButtonActionPerformed(evt);
            }
        });
        addedParamsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Saved Parameters"));

        // Main parameter table, started with one empty row. hasEmptyRow reports that row, and the
        // save, remove and tab handlers treat it as "no parameters". ParamTableDataChangeListener
        // puts it back when the last real row is removed.
        columnNames = new String[]{"Parameter Name","Parameter Type","Parameter Value"};
        tableModel =  new SystemTableModel(columnNames);
        addedParamTable.setModel(tableModel);
        addedParamTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if(!tableModel.hasEmptyRow())
        {
            tableModel.addEmptyRow();
        }

        addedParamTable.setDefaultRenderer(Object.class, new RowCellRenderer());

        addedParamTable.setIntercellSpacing(new Dimension(1,1));
        addedParamTable.setGridColor(Color.lightGray);
        paramTableListn = new ParamTableDataChangeListener();
        addedParamTable.getModel().addTableModelListener(paramTableListn);
        addedParamTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);


        savedParamTblScrollPane.setViewportView(addedParamTable);


        modifyBtn.setText("Modify");
        modifyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyBtnActionPerformed(evt);
            }
        });

        removeBtn.setText("Remove");
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        upBtn.setText("Up");
        upBtn.setEnabled(false);
        upBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                upBtnActionPerformed(evt);
            }
        });

        downBtn.setText("Down");
        downBtn.setEnabled(false);
        downBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                downBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout addedParamsPanelLayout = new javax.swing.GroupLayout(addedParamsPanel);
        addedParamsPanel.setLayout(addedParamsPanelLayout);
        addedParamsPanelLayout.setHorizontalGroup(
            addedParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(addedParamsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(addedParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, addedParamsPanelLayout.createSequentialGroup()
                        .addComponent(upBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(downBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 115, Short.MAX_VALUE)
                        .addComponent(removeBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(modifyBtn))
                    .addComponent(savedParamTblScrollPane, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 367, Short.MAX_VALUE))
                .addContainerGap())
        );
        addedParamsPanelLayout.setVerticalGroup(
            addedParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, addedParamsPanelLayout.createSequentialGroup()
                .addComponent(savedParamTblScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(addedParamsPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(removeBtn)
                    .addComponent(modifyBtn)
                    .addComponent(upBtn)
                    .addComponent(downBtn)))
        );

        paramDefPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("System Parameter"));

        paramNameLbl.setText("Parameter Name");

        paramTypeLbl.setText("Parameter Type");

        // These item strings are matched by text in getParameterType, updateSelectedDataTypeField,
        // addParamBtnActionPerformed and the Add to Table toggles. Renaming one here means
        // changing each of those comparisons.
        paramTypeCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Boolean", "Enum", "Number", "Range" }));
        paramTypeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paramTypeComboActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout paramDefPanelLayout = new javax.swing.GroupLayout(paramDefPanel);
        paramDefPanel.setLayout(paramDefPanelLayout);
        paramDefPanelLayout.setHorizontalGroup(
            paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paramDefPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paramDefPanelLayout.createSequentialGroup()
                        .addComponent(inputParamRadioButton)
                        .addGap(18, 18, 18)
                        .addComponent(outputParamRadioButton))
                    .addGroup(paramDefPanelLayout.createSequentialGroup()
                        .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paramNameLbl)
                            .addComponent(paramTypeLbl))
                        .addGap(18, 18, 18)
                        .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(paramTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(paramNameTf, javax.swing.GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE))))
                .addContainerGap())
        );
        paramDefPanelLayout.setVerticalGroup(
                paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(paramDefPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(paramNameLbl)
                                .addComponent(paramNameTf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(paramTypeLbl)
                                .addComponent(paramTypeCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(paramDefPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(inputParamRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE)
                                .addComponent(outputParamRadioButton))
                        .addContainerGap())
        );

        paramValuePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Parameter Values"));
        paramValuePanel.setMaximumSize(new java.awt.Dimension(100, 100));

        selectParamLbl.setText("Selected Parameter");

        selectParamDisplay.setFont(new java.awt.Font("Tahoma", 1, 12));
        selectParamDisplay.setForeground(new java.awt.Color(102, 0, 0));
        selectParamDisplay.setText("Boolean");
        selectParamDisplay.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        simpleValLbl.setText("Simple Value");

        simpleValTf.setEnabled(false);

        rangeValLbl.setText("Range Value");

        hypenLbl.setText("-");

        addParamBtn.setText("Add->");
        addParamBtn.setEnabled(false);
        addParamBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addParamBtnActionPerformed(evt);
            }
        });

        removeParamBtn.setText("Remove->");
        removeParamBtn.setEnabled(false);
        removeParamBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeParamBtnActionPerformed(evt);
            }
        });

        saveParamBtn.setText("Add to Table");
        saveParamBtn.setEnabled(false);
        saveParamBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveParamBtnActionPerformed(evt);
            }
        });

        // The lower spinner starts at 0 and spans Long.MIN_VALUE to Long.MAX_VALUE - 1. The "#"
        // editor pattern shows plain integers without grouping separators.
        Long  value_init = new Long(0);
        Long min_val = new Long(Long.MIN_VALUE);
        Long max_val = new Long(Long.MAX_VALUE-1);
        Long step_val = new Long (1);

        minSpinner.setModel(new javax.swing.SpinnerNumberModel(value_init, min_val, max_val, step_val));

        javax.swing.JSpinner.NumberEditor sNumEditor1 = new javax.swing.JSpinner.NumberEditor(minSpinner, "#");

        minSpinner.setEditor(sNumEditor1);
        minSpinner.setEnabled(false);

        // The upper spinner starts at 1 and spans 0 to Long.MAX_VALUE, so a range cannot end below
        // 0. addParamBtnActionPerformed separately refuses a minimum greater than the maximum.
        Long  value = new Long(1);
        Long min = new Long(0);
        Long max = new Long(Long.MAX_VALUE);
        Long step = new Long (1);

        maxSpinner.setModel(new javax.swing.SpinnerNumberModel(value, min, max, step));

        javax.swing.JSpinner.NumberEditor sNumEditor = new javax.swing.JSpinner.NumberEditor(maxSpinner, "#");

        maxSpinner.setEditor(sNumEditor);
        maxSpinner.setEnabled(false);

        // listModel holds the values typed for the parameter being defined.
        // updateSelectedDataTypeField later replaces it and registers the new instance as a
        // listener on itself.
        listModel =  new ParamAddListModel();
        displayParamList.setBackground(new java.awt.Color(240, 240, 240));
        displayParamList.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        displayParamList.setForeground(new java.awt.Color(240, 240, 240));
        displayParamList.setModel(listModel);
        displayParamList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        displayParamList.setEnabled(false);

        displayParamListScroll.setViewportView(displayParamList);

        checkBoxList2.setForeground(new java.awt.Color(204, 204, 255));
        checkBoxList2.setEnabled(false);

        javax.swing.GroupLayout paramValuePanelLayout = new javax.swing.GroupLayout(paramValuePanel);
        paramValuePanel.setLayout(paramValuePanelLayout);
        paramValuePanelLayout.setHorizontalGroup(
            paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paramValuePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectParamLbl)
                    .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addComponent(addParamBtn, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(removeParamBtn, javax.swing.GroupLayout.Alignment.LEADING))
                    .addComponent(simpleValLbl)
                    .addComponent(rangeValLbl))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(displayParamListScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 9, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(selectParamDisplay, javax.swing.GroupLayout.PREFERRED_SIZE, 157, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(saveParamBtn)
                    .addGroup(paramValuePanelLayout.createSequentialGroup()
                        .addComponent(minSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(hypenLbl, javax.swing.GroupLayout.PREFERRED_SIZE, 7, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(maxSpinner, javax.swing.GroupLayout.DEFAULT_SIZE, 169, Short.MAX_VALUE))
                    .addComponent(simpleValTf, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                    .addComponent(checkBoxList2, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE))
                .addContainerGap())
        );
        paramValuePanelLayout.setVerticalGroup(
            paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paramValuePanelLayout.createSequentialGroup()
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(selectParamLbl)
                    .addComponent(selectParamDisplay))
                .addGap(12, 12, 12)
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(simpleValLbl)
                    .addComponent(simpleValTf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(rangeValLbl)
                        .addComponent(minSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(hypenLbl, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(maxSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGroup(paramValuePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(paramValuePanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(checkBoxList2, 0, 0, Short.MAX_VALUE))
                    .addGroup(paramValuePanelLayout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addComponent(addParamBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeParamBtn))
                    .addGroup(paramValuePanelLayout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(displayParamListScroll, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveParamBtn))
        );

        systemNameFieldPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

        sysNameLbl.setFont(new java.awt.Font("Tahoma", 1, 11));
        sysNameLbl.setText("System Name");

        javax.swing.GroupLayout systemNameFieldPanelLayout = new javax.swing.GroupLayout(systemNameFieldPanel);
        systemNameFieldPanel.setLayout(systemNameFieldPanelLayout);
        systemNameFieldPanelLayout.setHorizontalGroup(
            systemNameFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(systemNameFieldPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sysNameLbl)
                .addGap(18, 18, 18)
                .addComponent(sysNameTf, javax.swing.GroupLayout.DEFAULT_SIZE, 282, Short.MAX_VALUE)
                .addContainerGap())
        );
        systemNameFieldPanelLayout.setVerticalGroup(
            systemNameFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, systemNameFieldPanelLayout.createSequentialGroup()
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(systemNameFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(sysNameLbl)
                    .addComponent(sysNameTf, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout systemFieldPanelLayout = new javax.swing.GroupLayout(systemFieldPanel);
        systemFieldPanel.setLayout(systemFieldPanelLayout);
        systemFieldPanelLayout.setHorizontalGroup(
            systemFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(systemFieldPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(systemFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(paramValuePanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(paramDefPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(systemNameFieldPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        systemFieldPanelLayout.setVerticalGroup(
            systemFieldPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(systemFieldPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(systemNameFieldPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paramDefPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(paramValuePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout newSysTabPaneLayout = new javax.swing.GroupLayout(newSysTabPane);
        newSysTabPane.setLayout(newSysTabPaneLayout);
        newSysTabPaneLayout.setHorizontalGroup(
            newSysTabPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(newSysTabPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(systemFieldPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(addedParamsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        newSysTabPaneLayout.setVerticalGroup(
            newSysTabPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(newSysTabPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(newSysTabPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(addedParamsPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(systemFieldPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(23, Short.MAX_VALUE))
        );

        baseSystemTabbPane.addTab("Parameters", newSysTabPane);

        // The tab also refreshes on focus. Selecting it in the tab pane reaches
        // strengthTabFocusGained through baseSystemTabbPaneStateChanged as well.
        strengthTab.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                strengthTabFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                strengthTabFocusLost(evt);
            }
        });

        paramScrollPane.setViewportView(paramList);

        paramListLabl.setText("Parameters");

        strengthLbl.setText("Strength");

        strengthTF.setEnabled(false);
        // Focusing the strength field enables Add ->>. strengthTabFocusGained and the
        // parameter-list listener turn it off again.
        strengthTF.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                strengthTFFocusLost(evt);
            }
            public void focusGained(java.awt.event.FocusEvent evt) {
                StrengthTFFocusGained(evt);
            }
        });

        addStrenghtBtn.setText("Add ->>");
        addStrenghtBtn.setEnabled(false);
        addStrenghtBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addStrenghtBtnActionPerformed(evt);
            }
        });

        // Relation rows show the joined parameter names and the strength. The table starts with an
        // empty row, which RelationTableDataChangeListener restores when the last relation is
        // removed.
        String[] relColumnNames ={"        Parameter Names        ", "Strength"};
        relTableModel =  new RelationTableModel(relColumnNames);
        addedRelationTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {

                },
                new String [] {

                }
        ));
        addedRelationTable.setModel(relTableModel);
        if(!relTableModel.hasEmptyRow())
        {
            relTableModel.addEmptyRow();
        }

        addedRelationTable.setDefaultRenderer(Object.class, new RowCellRenderer());
        addedRelationTable.setIntercellSpacing( new Dimension(1,1));
        addedRelationTable.setGridColor( Color.lightGray);
        relTblList = new RelationTableDataChangeListener();
        addedRelationTable.getModel().addTableModelListener(relTblList);
        
        addedRelationScrolPane.setViewportView(addedRelationTable);

        removeRelationBtn.setText("Remove");
        removeRelationBtn.setEnabled(false);
        removeRelationBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeRelationBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout strengthTabLayout = new javax.swing.GroupLayout(strengthTab);
        strengthTab.setLayout(strengthTabLayout);
        strengthTabLayout.setHorizontalGroup(
            strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(strengthTabLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(paramListLabl)
                    .addComponent(paramScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 204, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(31, 31, 31)
                .addGroup(strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(removeRelationBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .addComponent(strengthLbl)
                    .addComponent(strengthTF, javax.swing.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
                    .addComponent(addStrenghtBtn, javax.swing.GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE))
                .addGap(28, 28, 28)
                .addComponent(addedRelationScrolPane, javax.swing.GroupLayout.PREFERRED_SIZE, 460, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        strengthTabLayout.setVerticalGroup(
            strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(strengthTabLayout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(strengthTabLayout.createSequentialGroup()
                        .addComponent(strengthLbl)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(strengthTF, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(15, 15, 15)
                        .addComponent(addStrenghtBtn)
                        .addGap(16, 16, 16)
                        .addComponent(removeRelationBtn))
                    .addGroup(strengthTabLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                        .addGroup(strengthTabLayout.createSequentialGroup()
                            .addGap(20, 20, 20)
                            .addComponent(addedRelationScrolPane, 0, 0, Short.MAX_VALUE))
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, strengthTabLayout.createSequentialGroup()
                            .addComponent(paramListLabl)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(paramScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 292, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addGap(124, 124, 124))
        );

        baseSystemTabbPane.addTab("Relations", strengthTab);

        constraintParamTypePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Symbols", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 51, 255))); // NOI18N

        controlsToolBar.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
        controlsToolBar.setRollover(true);
        // Parameter and Values use mouse listeners rather than action listeners because their
        // handlers need the click's screen coordinates to place the popup. Each handler checks
        // isEnabled itself before showing it.
        parameterBtn.setText("Parameter");
        parameterBtn.setFocusable(false);
        parameterBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                parameterBtnMouseClicked(evt);
            }
        });
        controlsToolBar.add(parameterBtn);
        valuesBtn.setText("Values");
        valuesBtn.setFocusable(false);
        valuesBtn.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                valuesBtnMouseClicked(evt);
            }
        });
        controlsToolBar.add(valuesBtn);
        controlsToolBar.add(jSeparator2);

        leftBraceBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        leftBraceBtn.setText("(");
        leftBraceBtn.setToolTipText("Click to add Left Brace");
        leftBraceBtn.setFocusable(false);
        leftBraceBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        leftBraceBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(leftBraceBtn);

        rightBraceBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        rightBraceBtn.setText(")");
        rightBraceBtn.setToolTipText("Add Right Braces");
        rightBraceBtn.setFocusable(false);
        rightBraceBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        rightBraceBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(rightBraceBtn);
        controlsToolBar.add(jSeparator3);

        equalToBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        equalToBtn.setText("=");
        equalToBtn.setToolTipText("equalTo");
        equalToBtn.setFocusable(false);
        equalToBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        equalToBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(equalToBtn);

        notEqualToBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        notEqualToBtn.setText("!=");
        notEqualToBtn.setToolTipText("add not equal To Symbol");
        notEqualToBtn.setFocusable(false);
        notEqualToBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        notEqualToBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(notEqualToBtn);

        greaterThanBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        greaterThanBtn.setText(">");
        greaterThanBtn.setToolTipText("Add greate than symbol");
        greaterThanBtn.setFocusable(false);
        greaterThanBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        greaterThanBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(greaterThanBtn);

        lessThanBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        lessThanBtn.setText("<");
        lessThanBtn.setToolTipText("Add less than symbol");
        lessThanBtn.setFocusable(false);
        lessThanBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lessThanBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(lessThanBtn);

        lessThanEqualBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        lessThanEqualBtn.setText("<=");
        lessThanEqualBtn.setToolTipText("Add less than symbol");
        lessThanEqualBtn.setFocusable(false);
        lessThanEqualBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        lessThanEqualBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(lessThanEqualBtn);

        greaterThanEqualBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        greaterThanEqualBtn.setText(">=");
        greaterThanEqualBtn.setToolTipText("Add less than symbol");
        greaterThanEqualBtn.setFocusable(false);
        greaterThanEqualBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        greaterThanEqualBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(greaterThanEqualBtn);
        controlsToolBar.add(jSeparator1);

        andBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        andBtn.setText("&&");
        andBtn.setToolTipText("Add and symbol");
        andBtn.setFocusable(false);
        andBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        andBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(andBtn);

        orBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        orBtn.setText("||");
        orBtn.setToolTipText("add or symbol");
        orBtn.setFocusable(false);
        orBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        orBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(orBtn);

        impliesBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        impliesBtn.setText("=>");
        impliesBtn.setToolTipText("add imply symbol");
        impliesBtn.setFocusable(false);
        impliesBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        impliesBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(impliesBtn);

        notBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        notBtn.setText("!");
        notBtn.setToolTipText("add not symbol");
        notBtn.setFocusable(false);
        notBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        notBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(notBtn);
        controlsToolBar.add(jSeparator4);

        multiplyBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        multiplyBtn.setText("*");
        multiplyBtn.setToolTipText("add or symbol");
        multiplyBtn.setFocusable(false);
        multiplyBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        multiplyBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(multiplyBtn);

        divideBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        divideBtn.setText("/");
        divideBtn.setToolTipText("add divide symbol");
        divideBtn.setFocusable(false);
        divideBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        divideBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(divideBtn);

        subtractBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        subtractBtn.setText("-");
        subtractBtn.setToolTipText("add minus btn");
        subtractBtn.setFocusable(false);
        subtractBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        subtractBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(subtractBtn);

        moduloBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        moduloBtn.setText("%");
        moduloBtn.setToolTipText("add modulo btn");
        moduloBtn.setFocusable(false);
        moduloBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        moduloBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(moduloBtn);

        plusBtn.setFont(new java.awt.Font("Tahoma", 1, 11));
        plusBtn.setText("+");
        plusBtn.setToolTipText("add modulo btn");
        plusBtn.setFocusable(false);
        plusBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        plusBtn.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);

        controlsToolBar.add(plusBtn);
        // Operator buttons pass their own label text to the validator and the editor manager, so
        // the labels set above ("&&", "=>", "!=" and the rest) are the symbols written into the
        // constraint string.
        leftBraceBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                leftBraceBtnActionPerformed(evt);
            }
        });
        rightBraceBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rightBraceBtnActionPerformed(evt);
            }
        });
        equalToBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                equalToBtnActionPerformed(evt);
            }
        });
        notEqualToBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                notEqualToBtnActionPerformed(evt);
            }
        });
        greaterThanBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                greaterThanBtnActionPerformed(evt);
            }
        });
        lessThanBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lessThanBtnActionPerformed(evt);
            }
        });
        lessThanEqualBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lessThanEqualBtnActionPerformed(evt);
            }
        });
        greaterThanEqualBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                greaterThanEqualBtnActionPerformed(evt);
            }
        });
        andBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                andBtnActionPerformed(evt);
            }
        });
        orBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                orBtnActionPerformed(evt);
            }
        });
        impliesBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                impliesBtnActionPerformed(evt);
            }
        });
        notBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                notBtnActionPerformed(evt);
            }
        });
        multiplyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                multiplyBtnActionPerformed(evt);
            }
        });
        divideBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                divideBtnActionPerformed(evt);
            }
        });
        subtractBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                subtractBtnActionPerformed(evt);
            }
        });
        moduloBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moduloBtnActionPerformed(evt);
            }
        });
        plusBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                plusBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout constraintParamTypePanelLayout = new javax.swing.GroupLayout(constraintParamTypePanel);
        constraintParamTypePanel.setLayout(constraintParamTypePanelLayout);
        constraintParamTypePanelLayout.setHorizontalGroup(
            constraintParamTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(constraintParamTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(controlsToolBar, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                .addContainerGap())
        );
        constraintParamTypePanelLayout.setVerticalGroup(
            constraintParamTypePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(constraintParamTypePanelLayout.createSequentialGroup()
                .addComponent(controlsToolBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        exprEditorPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Constraint Editor", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 51, 255))); // NOI18N

        exprEditorTextPane.setBorder(javax.swing.BorderFactory.createEtchedBorder(javax.swing.border.EtchedBorder.RAISED));
        
        // Every edit of the constraint editor passes through ExpressionEditorDocFilter. doc keeps
        // the same document for the validator, the editor manager and the popups.
        DocumentFilter dfilter = new ExpressionEditorDocFilter();

        doc = (AbstractDocument)exprEditorTextPane.getDocument();
        doc.setDocumentFilter(dfilter);
        // Typed keys are validated and inserted by exprEditorTextPaneKeyTyped, which consumes the
        // raw event so the document does not also receive the character directly.
        exprEditorTextPane.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                exprEditorTextPaneKeyTyped(evt);
            }
        });

        textPaneScrollPane.setViewportView(exprEditorTextPane);

        javax.swing.GroupLayout exprEditorPanelLayout = new javax.swing.GroupLayout(exprEditorPanel);
        exprEditorPanel.setLayout(exprEditorPanelLayout);
        exprEditorPanelLayout.setHorizontalGroup(
            exprEditorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exprEditorPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textPaneScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 325, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        exprEditorPanelLayout.setVerticalGroup(
            exprEditorPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exprEditorPanelLayout.createSequentialGroup()
                .addComponent(textPaneScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        addedConstraintPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Added Constraints", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 51, 255))); // NOI18N

        conConstraintTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        
        conConstraintTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Constraint table model. Its empty row is restored by
        // AdvConstraintTableDataChangeListener when the last constraint is removed.
        ConstraintTableModel advConsTblModel = new ConstraintTableModel();
        conConstraintTable.setModel(advConsTblModel);
        if(!advConsTblModel.hasEmptyRow())
        {
            advConsTblModel.addEmptyRow();
        }

        conConstraintTable.setDefaultRenderer(Object.class, new RowCellRenderer());
        conConstraintTable.setIntercellSpacing(new Dimension(1,1));
        conConstraintTable.setGridColor(Color.lightGray);
        advConstraintTblChangeLstner = new AdvConstraintTableDataChangeListener();
        conConstraintTable.getModel().addTableModelListener(advConstraintTblChangeLstner);
        conConstraintScrollPane.setViewportView(conConstraintTable);

        javax.swing.GroupLayout addedConstraintPanelLayout = new javax.swing.GroupLayout(addedConstraintPanel);
        addedConstraintPanel.setLayout(addedConstraintPanelLayout);
        addedConstraintPanelLayout.setHorizontalGroup(
            addedConstraintPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(addedConstraintPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(conConstraintScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 324, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(11, Short.MAX_VALUE))
        );
        addedConstraintPanelLayout.setVerticalGroup(
            addedConstraintPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(addedConstraintPanelLayout.createSequentialGroup()
                .addComponent(conConstraintScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
                .addContainerGap())
        );

        conAddConstraintBtn.setText("Add Constraint");
        conAddConstraintBtn.setEnabled(false);
        conAddConstraintBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                conAddConstraintBtnActionPerformed(evt);
            }
        });

        clearExprEditorTA.setText("Clear");
        clearExprEditorTA.setEnabled(false);
        clearExprEditorTA.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearExprEditorTAActionPerformed(evt);
            }
        });

        addedParamsPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Parameters", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 51, 255))); // NOI18N

        // Second SystemTableModel, for the parameter list on the Constraints tab. Assigning it to
        // the tableModel field leaves that field pointing at this copy's model, not the main
        // table's.
        columnNames = new String[]{"    Parameter Name     ","   Parameter Type   ","     Parameter Value    "};
        tableModel =  new SystemTableModel(columnNames);
        addedParamTable1.setModel(tableModel);
        addedParamTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        if(!tableModel.hasEmptyRow())
        {
            tableModel.addEmptyRow();
        }

        addedParamTable1.setDefaultRenderer(Object.class, new RowCellRenderer());

        addedParamTable1.setIntercellSpacing(new Dimension(1,1));
        addedParamTable1.setGridColor(Color.lightGray);
        // The new listener is attached to addedParamTable's model, not addedParamTable1's. The
        // main model therefore carries two ParamTableDataChangeListener instances, and
        // paramTableListn refers to the second.
        paramTableListn = new ParamTableDataChangeListener();
        addedParamTable.getModel().addTableModelListener(paramTableListn);
        addedParamTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        savedParamTblScrollPane1.setViewportView(addedParamTable1);

        javax.swing.GroupLayout addedParamsPanel1Layout = new javax.swing.GroupLayout(addedParamsPanel1);
        addedParamsPanel1.setLayout(addedParamsPanel1Layout);
        addedParamsPanel1Layout.setHorizontalGroup(
            addedParamsPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(addedParamsPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(savedParamTblScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 352, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );
        addedParamsPanel1Layout.setVerticalGroup(
            addedParamsPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(addedParamsPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(savedParamTblScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 295, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Not disabled here. advConstraintTabFocusGained sets it according to whether parameters
        // exist.
        loadConstraintsFromFileBtn.setText("Load From File");
        loadConstraintsFromFileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadConstraintsFromFileBtnActionPerformed(evt);
            }
        });

        removeAdvConstraintBtn.setText("Remove");
        removeAdvConstraintBtn.setEnabled(false);
        removeAdvConstraintBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAdvConstraintBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout advConstraintMainPanelLayout = new javax.swing.GroupLayout(advConstraintMainPanel);
        advConstraintMainPanel.setLayout(advConstraintMainPanelLayout);
        advConstraintMainPanelLayout.setHorizontalGroup(
            advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(constraintParamTypePanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(addedParamsPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                        .addGap(67, 67, 67)
                        .addComponent(removeAdvConstraintBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(50, 50, 50)
                        .addComponent(loadConstraintsFromFileBtn, javax.swing.GroupLayout.PREFERRED_SIZE, 111, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 379, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                        .addGap(55, 55, 55)
                        .addComponent(clearExprEditorTA, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(45, 45, 45)
                        .addComponent(conAddConstraintBtn))
                    .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                            .addComponent(exprEditorPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(addedConstraintPanel, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                    )
                );
        advConstraintMainPanelLayout.setVerticalGroup(
            advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                .addGap(23, 23, 23)
                .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, advConstraintMainPanelLayout.createSequentialGroup()
                        .addComponent(constraintParamTypePanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(9, 9, 9)
                        .addComponent(addedParamsPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(advConstraintMainPanelLayout.createSequentialGroup()
                        .addComponent(exprEditorPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(clearExprEditorTA)
                            .addComponent(conAddConstraintBtn))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(addedConstraintPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(advConstraintMainPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(errorLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(loadConstraintsFromFileBtn)
                            .addComponent(removeAdvConstraintBtn)))
                    )
                .addGap(67, 67, 67))
        );

        baseSystemTabbPane.addTab(" Constraints", advConstraintMainPanel);

        // Stays disabled until ParamTableDataChangeListener sees rows in the parameter table.
        saveSystemToTreeBtn.setText("Add System");
        saveSystemToTreeBtn.setEnabled(false);
        saveSystemToTreeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSystemToTreeBtnActionPerformed(evt);
            }
        });

        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(293, 293, 293)
                        .addComponent(saveSystemToTreeBtn)
                        .addGap(56, 56, 56)
                        .addComponent(cancelBtn))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(baseSystemTabbPane)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(baseSystemTabbPane, javax.swing.GroupLayout.PREFERRED_SIZE, 519, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(saveSystemToTreeBtn,javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(cancelBtn))

                .addContainerGap(28, Short.MAX_VALUE))
        );
        // The list box is hidden. Entered values stay in listModel, while checkBoxList2 shows the
        // individual values as checkable base-choice items.
        displayParamListScroll.hide();
        pack();
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Walks the group's buttons and returns the last selected one, or null when none is selected.
     * A ButtonGroup keeps at most one selected, so the result is the selected button.
     */
    public JRadioButton getSelectedJRadioButton(ButtonGroup bg)

    {
        JRadioButton rb_back = null;
        JRadioButton rb_tmp = null;

        Enumeration enums = bg.getElements();

        while (enums.hasMoreElements()) {

            rb_tmp = (JRadioButton) enums.nextElement();

            if (rb_tmp.isSelected()) {

                rb_back = rb_tmp;

            }

        }

        return rb_back;

    }
    
    /**
     * Deletes the selected relation row. Removing the default relation sets
     * DefaultRelationManager's removed flag, and in edit mode also the edited system's
     * RuntimeSystemData flag, so later tab visits and getRelations do not recreate it. Firing the
     * change lets RelationTableDataChangeListener restore the empty row when the table empties.
     */
    private void removeRelationBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int selectedRow = addedRelationTable.getSelectedRow();
        if(selectedRow >= 0)
        {
            RelationTableModel model = (RelationTableModel)addedRelationTable.getModel();
            RelationTableData defData = (RelationTableData)model.getDataVector().get(selectedRow);
            if(defData.isDefaultRelation())
            {
                DefaultRelationManager.setIsDefRelationRemoved(true);
                if(editMode)
                {
                    TreeNode node = getNodeToEdit();
                    String realName = Util.getRealSystemName(node.toString());
                    RuntimeSystemData data = FireEyeMainWin.allBuildSystemsMap.get(realName);
                    if(data != null)
                    {
                        data.setDefaultRelationRemoved(true);
                    }
                }

            }
            model.getDataVector().remove(selectedRow);
            model.fireTableDataChanged();

        }
        else
        {
            JOptionPane.showMessageDialog(this, "You Must Select a Relation to Remove!");
        }

    }

    private void strengthTFFocusLost(java.awt.event.FocusEvent evt) 
    {

    }

    /**
     * Only enabling happens here. strengthTabFocusGained disables the button again at the end of
     * each visit to the tab.
     */
    private void StrengthTFFocusGained(java.awt.event.FocusEvent evt) 
    {
        addStrenghtBtn.setEnabled(true);
    }

    /**
     * Appends a relation row built from the given names and strength and reports success. Names
     * are joined with commas in the given order: A, B, C at strength 3 gives "A,B,C" and "3". A
     * default relation first deletes any earlier default, since the input parameters may have
     * changed. A duplicate silently counts as success for a default; otherwise it is reported and
     * rejected.
     */
    private boolean addRelationToTable(Object[] selectVals, int val,boolean isDefault)
    {
        RelationTableModel relTblModel = (RelationTableModel)addedRelationTable.getModel();
        // A new default relation replaces the old one, whose parameters may have changed since.
        if(isDefault)
        {
            boolean removed = false;
            Iterator it = relTblModel.getDataVector().iterator();
            while(it.hasNext())
            {
                if(((RelationTableData)it.next()).isDefaultRelation())
                {
                    it.remove();
                    removed = true;
                }
            }
            if(removed)
                relTblModel.fireTableDataChanged();
        }
        StringBuffer paramBuff = new StringBuffer();
        RelationTableData newData = new RelationTableData();
        int len = selectVals.length;
        int commaCnt = len -1;
        for(int i = 0; i < len; i++)
        {
            paramBuff.append(selectVals[i]);
            newData.addParam(selectVals[i].toString());
            if(i < commaCnt)
            {
                paramBuff.append(",");
            }
        }

        newData.setParamName(paramBuff.toString());
        newData.setStrength(""+ val);
        // A table holding only its empty row skips the duplicate check. checkDuplicateRelations
        // compares the joined name string and the strength exactly, so "A,B" and "B,A" count as
        // different relations.
        if(!relTblModel.hasEmptyRow())
        {
            if(checkDuplicateRelations(newData,relTblModel))
            {
                if(isDefault)
                {
                    return true;
                }
                else
                {
                    JOptionPane.showMessageDialog(this, "A Relation with the same Data Already Exists!");
                    return false;
                }
            }

        }
        // The default row is handed to DefaultRelationManager before it is added. Both branches
        // below then add the row, clear the list selection and empty the strength field.
        if(isDefault)
        {
            newData.setDefaultRelation(true);
            DefaultRelationManager.setDefaultRelationTblData(newData);
        }
        if(newData.isDefaultRelation())
        {
            relTblModel.addRow(newData);
            paramList.clearSelection();
            strengthTF.setText("");
            return true;
        }
        relTblModel.addRow(newData);
        paramList.clearSelection();
        strengthTF.setText("");
        return true;

    }
    /**
     * Validates the strength for the selected parameters and adds the relation. The text must
     * parse as an int, be at least 2 and not exceed the number of selected parameters. Example:
     * with A, B and C selected, 3 is accepted and 4 rejected. getSelectedValues returns an empty
     * array rather than null, so with nothing selected any strength of 2 or more fails the last
     * check.
     */
    private void addStrenghtBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        Object[] selectVals = paramList.getSelectedValues();
        if(selectVals != null)
        {
            String val = strengthTF.getText();
            if(val == null || val.equals("")|| val.length() <=0)
            {
                JOptionPane.showMessageDialog(this,"Please specify a strength to continue!");
                return;
            }
            int valIn = 0;

            try
            {

                valIn = Integer.parseInt(val);
            }
             catch(NumberFormatException ne)
            {
               JOptionPane.showMessageDialog(this, "Please enter a valid Integer to Continue!!");
               return;
            }
            if(valIn < 2)
            {
                JOptionPane.showMessageDialog(this, "A Strength greater or equal to 2  should be entered to continue!!!");
                return;
            }

            if(valIn > selectVals.length)
            {
                JOptionPane.showMessageDialog(this, "You can not specify a strenght greater than the number of parameters!");
                return;
            }
            
            int strength = Integer.parseInt(strengthTF.getText());
            addRelationToTable(selectVals,strength,false);

        }

    }

    /**
     * Indexes follow the addTab order in initComponents: 0 Parameters, 1 Relations, 2 Constraints.
     * A tab inserted earlier would shift these handlers onto the wrong panel.
     */
    private void baseSystemTabbPaneStateChanged(javax.swing.event.ChangeEvent evt) 
    {

        JTabbedPane tabPane = (JTabbedPane)evt.getSource();
        if(tabPane.getSelectedIndex() == 1)
        {
            strengthTabFocusGained(null);
        }
        else if(tabPane.getSelectedIndex() == 2)
        {
            advConstraintTabFocusGained();
        }
        else if(tabPane.getSelectedIndex() == 0)
        {
            newSystemTabFocusGained();
        }


    }

    private void strengthTabFocusLost(java.awt.event.FocusEvent evt) 
    {


    }

    /**
     * Rebuilds the Relations tab from the parameter table, reinstalling the default relation first
     * unless it was removed. paramMap is then rebuilt with input parameters only, and their names
     * fill paramList in table order. Remove starts enabled only when the first relation row is
     * user-defined, and that row is then selected.
     */
    private void strengthTabFocusGained(java.awt.event.FocusEvent evt) 
    {
        SystemTableModel sysParamTableModel = (SystemTableModel)addedParamTable.getModel();
        RelationTableModel relationTableModel = (RelationTableModel)addedRelationTable.getModel();
        Vector params = sysParamTableModel.getDataVector();

        // In edit mode, both the removed flag and the strength come from the cached
        // RuntimeSystemData, whose DOI string must parse as an int. A DOI below 2 still gives a
        // strength-2 default, since addDefaultRelationToTable raises it. A missing entry or a
        // removed default leaves the table as it is.
        if(editMode  == true)
        {
            String realNm = Util.getRealSystemName(nodeEdited.toString());
            RuntimeSystemData data = FireEyeMainWin.allBuildSystemsMap.get(realNm);
            if(data != null && data.isDefaultRelationRemoved() == false)
                addDefaultRelationToTable(params, Integer.parseInt(data.getSystemDOI()));
        }
        else
        {
            if(DefaultRelationManager.isDefRelationRemoved() == false)
            {
              if(!sysParamTableModel.hasEmptyRow())
                {
                    addDefaultRelationToTable(params, DEFAULT_REL_STRENGTH);
                }
                else
                {
                    // With no parameters the default and any user relations are dropped. The
                    // change listener then restores the empty row.
                    relationTableModel.getDataVector().clear();
                    relationTableModel.fireTableDataChanged();
                }

            }
        }

        DefaultListModel defListModel = new DefaultListModel();

        // Unlike buildParamMap, this map omits output rows. After a visit to this tab, only input
        // parameter names resolve in paramMap until the Constraints tab rebuilds it.
        paramMap = new HashMap();
        int inputParams = 0;
        if(sysParamTableModel.hasEmptyRow() == false)
        {
            for(int i = 0; i < params.size(); i++)
            {
               ParamData data = (ParamData)params.get(i);
               if(data.getInputOrOutput() == ParamData.INPUT_TYPE)
               {
                   defListModel.add(inputParams,data.getParamName());
                   paramMap.put(data.getParamName(),data);
                   inputParams++;
               }
            }

            paramList.setModel(defListModel);
            strengthTF.setEnabled(true);
            removeRelationBtn.setEnabled(false);
        }
        else
        {
            addStrenghtBtn.setEnabled(false);
            strengthTF.setEnabled(false);
            removeRelationBtn.setEnabled(false);
            paramList.setModel(defListModel);
        }
        if(relationTableModel.hasEmptyRow())
        {
         removeRelationBtn.setEnabled(false);
        }
        else
        {
            // Only row 0 is examined. relTableModel is the same model installed on
            // addedRelationTable in initComponents.
            RelationTableData defData = (RelationTableData)relTableModel.getDataVector().get(0);
            if(defData.isDefaultRelation() == true)
            {
                removeRelationBtn.setEnabled(false);
            }
            else
            {
                addedRelationTable.setRowSelectionInterval(0, 0);
                removeRelationBtn.setEnabled(true);
            }

        }
        // Add stays off until the strength field gains focus.
        addStrenghtBtn.setEnabled(false);
    }


    /**
     * Only disables Remove and Modify when no parameters exist. Otherwise their state is left to
     * ParamTableDataListSelectionChange.
     */
    private void newSystemTabFocusGained() 
    {
        SystemTableModel model = (SystemTableModel)addedParamTable.getModel();
        if(model.hasEmptyRow())
        {
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
        }
    }
    
    /**
     * Removes the selected entry from the value list. ParamAddListModel, registered on itself,
     * then recomputes whether Add to Table is allowed.
     */
    private void removeParamBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        listModel = (ParamAddListModel)displayParamList.getModel();
        int index = displayParamList.getSelectedIndex();
        if(index >= 0 )
        {
            listModel.remove(index);

        }
        else
        {
            JOptionPane.showMessageDialog(this, "Please select an item to remove");
        }
    }

    /**
     * Opens ParamModifyForm on the selected row, passing the name, type, output flag and the
     * values without their surrounding brackets. Exactly two values, true and false, once bold and
     * html tags are removed, are treated as Boolean and the form's list box is disabled. The form
     * is placed at the table's screen position with this form as its caller.
     */
    private void modifyBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int sRow= addedParamTable.getSelectedRow();
        if(sRow < 0)
        {
            JOptionPane.showMessageDialog(this, "You Must Select a Table Row For Editing!");
        }
        else
        {
            Object paramName = addedParamTable.getModel().getValueAt(sRow, SystemTableModel.PARAM_NAME_INDEX);
            Object paramValue = addedParamTable.getModel().getValueAt(sRow, SystemTableModel.PARAM_VALUE_INDEX);
            
            SystemTableModel paramTblModel =  (SystemTableModel)addedParamTable.getModel();
            Vector<ParamData> params =  paramTblModel.getDataVector();
            ParamData parameter1  = params.get(sRow);
            Parameter p = new Parameter(paramName.toString());
            if(paramName != null && paramValue  != null)
            {
                String paramNameStr  = paramName.toString();
                String paramValueStr= paramValue.toString();
                String[] valArray = removeHeaderAndTail(paramValueStr).split(",");
                ParamModifyForm paramForm = new ParamModifyForm(callerInstance,true);
                paramForm.setCallerFrm(this);
                paramForm.getEditParamNameTf().setText(paramNameStr);
                paramForm.setOldParamText(paramNameStr);
                paramForm.setParamType(parameter1.getParamType());
                if(parameter1.getInputOrOutput() == ParamData.OUTPUT_TYPE)
                    paramForm.setOutputParam(true);
                else
                    paramForm.setOutputParam(false);
                // Example: "[<b>true</b>,false]" becomes "<b>true</b>,false" and splits into two
                // values. With the tags removed they read true and false, so the Boolean branch is
                // taken.
                if((valArray.length == 2) && (removeHtmlData(valArray[0]).equals("true")&&
                        removeHtmlData(valArray[1]).equals("false")))
                {
                    paramForm.getParamListEditListBx().setEnabled(false);
                    paramForm.updateParamEditList(removeHeaderAndTail(paramValueStr),true);


                }
                else
                {
                    paramValueStr= removeHeaderAndTail(paramValueStr);
                    paramForm.updateParamEditList(paramValueStr,false);
                }
                Point p1 = addedParamTable.getLocationOnScreen();
                paramForm.setSelectedRow(sRow);
                paramForm.setLocation(p1);
                paramForm.getParamListEditListBx().hide();
                paramForm.setVisible(true);
                
            }

        }
       
    }

    /**
     * Returns the text after the first "[" up to the next "]", leaving either end alone when that
     * bracket is missing. Examples: "[1,2,3]" gives "1,2,3", "abc" is returned unchanged, and "[a"
     * gives "a".
     */
    public String removeHeaderAndTail(String origStr)
       {
        String recStr = origStr;
        int ind = recStr.indexOf("[");
           if(ind != -1)
        recStr = recStr.substring(ind+1);
        int ind1 = recStr.indexOf("]");
        if(ind1 != -1)
        recStr = recStr.substring(0,ind1);
        return recStr;

       }
    /**
     * Deletes every occurrence of the literal tags <html>, </html>, <b> and </b>, matching case
     * exactly. "<html><b>on</b></html>" becomes "on", while "<B>on</B>" is left unchanged.
     */
    public String removeHtmlData(String origStr)
    {
        String recStr = origStr;
        if(recStr.contains("<html>"))
            recStr =recStr.replace("<html>", "");
        if(recStr.contains("</html>"))
            recStr =recStr.replace("</html>", "");
        if(recStr.contains("<b>"))
            recStr =recStr.replace("<b>", "");
         if(recStr.contains("</b>"))
            recStr =recStr.replace("</b>", "");
        return recStr;
    }


    /**
     * Deletes the selected parameter row unless a user-defined relation or an added constraint
     * refers to it; default relations do not block removal. The data change lets
     * ParamTableDataChangeListener restore the empty row and disable saving when the last row
     * goes.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int selectedRow = addedParamTable.getSelectedRow();
        if(selectedRow >= 0)
        {
            SystemTableModel model = (SystemTableModel)addedParamTable.getModel();

            boolean involved = isParameterInvolvedInRelation(selectedRow);
            if(involved)
            {
                JOptionPane.showMessageDialog(this, "Sorry, you are not allowed to remove a parameter used in a relation.");
                return;
            }
            involved = false;
            involved = isParameterInvolvedInConstraint(selectedRow);
            if(involved)
            {
                JOptionPane.showMessageDialog(this, "Sorry, you are not allowed to remove a parameter used in a constraint.");
                return;
            }
            model.getDataVector().remove(selectedRow);
            model.fireTableDataChanged();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "You Must Select a Table Row For Editing!");
        }
    }



public JPanel getStrengthTab() {
    return strengthTab;
}

public void setStrengthTab(JPanel strengthTab) {
    this.strengthTab = strengthTab;
}

public JTabbedPane getBaseSystemTabbPane() {
    return baseSystemTabbPane;
}

public void setBaseSystemTabbPane(JTabbedPane baseSystemTabbPane) {
    this.baseSystemTabbPane = baseSystemTabbPane;
}

    /**
     * When true, addDefaultRelationWithoutClickingTab returns null, so getRelations adds no
     * default relation for an empty relation table.
     */
    public boolean isNoConstraintRelation() {
        return noConstraintRelation;
    }

    public void setNoConstraintRelation(boolean noConstraintRelation) {
        this.noConstraintRelation = noConstraintRelation;
    }

    /**
     * Attached to paramPanelPopUp in postInit. Its three callbacks have empty bodies.
     */
    public class ParamPanelPopupMenuListener implements PopupMenuListener
    {

        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent)
        {

        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent popupMenuEvent)
        {

        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent popupMenuEvent)
        {

        }
    }
    /**
     * Handles the window close button, which initComponents leaves to listeners. The form is dirty
     * when the parameter table has real rows or either name field holds text. Outside edit mode a
     * dirty form asks before disposing; edit mode and a clean form dispose at once.
     */
    private class SystemFormWindowListener extends java.awt.event.WindowAdapter
    {
        SystemForm form;

        public SystemFormWindowListener(SystemForm inForm)
        {
            form=inForm;

        }

        public void windowClosing(java.awt.event.WindowEvent e)
        {
            boolean dirtyWindow=false;

            String name = sysNameTf.getText();
            String paramName = paramNameTf.getText();
            SystemTableModel model = (SystemTableModel)addedParamTable.getModel();
            if(!model.hasEmptyRow())
                dirtyWindow=true;
            else if(name != null && !name.isEmpty())
                dirtyWindow=true;
            else if(paramName != null && !paramName.isEmpty())
                dirtyWindow=true;


            if(dirtyWindow==true  && SystemForm.this.getEditMode() == false)
            {
                // OK disposes and Cancel keeps the dialog open. Closing the prompt with its own
                // close button returns CLOSED_OPTION, which matches neither test, so the form also
                // stays open.
                int ret=JOptionPane.showConfirmDialog(form,"You have some Unsaved Data, click OK to continue!","Unsaved Data Window",JOptionPane.OK_CANCEL_OPTION);

                if(ret==JOptionPane.OK_OPTION)
                {
                    form.dispose();
                }
                else if (ret == JOptionPane.CANCEL_OPTION)
                {
                    System.out.println("Close Clicked!!");
                    return;

                }
            }
            else
                form.dispose();

        }

    }

    /**
     * Refits the main parameter table's columns to the new viewport width on resize. The other
     * callbacks just defer to ComponentAdapter.
     */
    public class ParamTableScrollComponentListener  extends ComponentAdapter
    {
        public void componentHidden(ComponentEvent e)
        {
            super.componentHidden(e);
        }
        public void componentMoved(ComponentEvent e)
        {
            super.componentMoved(e);
        }
        public void componentResized(ComponentEvent e)
        {
            System.out.println("inside!!!!!!!!!!!!!!!!!");
            // Viewport width is the pane width minus its left and right insets, the same value
            // getParamTblScrollViewPortForPane returns.
            int newWidth = savedParamTblScrollPane.getWidth()-savedParamTblScrollPane.getInsets().right-savedParamTblScrollPane.getInsets().left;
            TableColumnModel colModel = addedParamTable.getColumnModel();
            AutofitTableColumns.setUpTableColumns(addedParamTable, colModel,newWidth);
        }

        public void componentShown(ComponentEvent e)
        {
            super.componentShown(e);
        }
    }
    /**
     * A DefaultListModel that is also its own ListDataListener. updateSelectedDataTypeField
     * registers each instance on itself, so each add, remove or change in the value list
     * re-evaluates the Add to Table button.
     */
    public class ParamAddListModel extends DefaultListModel implements ListDataListener
    {
        public void intervalAdded(ListDataEvent e)
        {
            toggleAddToParamTableButton();
        }

        public void intervalRemoved(ListDataEvent e)
        {
            toggleAddToParamTableButton();

        }

        public void contentsChanged(ListDataEvent e)
        {
            toggleAddToParamTableButton();

        }
    }

    /**
     * Recomputes Add to Table after the value list changes. An empty list allows saving only for
     * an output Enum or Number parameter. Otherwise both the system name and the parameter name
     * must be non-empty. A parameter name containing a space shows a warning on each list change
     * and leaves the button as it was.
     */
    private void toggleAddToParamTableButton()
    {
        int size = listModel.getSize();
        if(size <= 0)
        {

            if (outputParamRadioButton.isSelected() && (paramTypeCombo.getSelectedItem().equals("Enum") ||
                paramTypeCombo.getSelectedItem().equals("Number") ))
            {

                saveParamBtn.setEnabled(true);

            }
             else
                saveParamBtn.setEnabled(false);

            return;

        }
        String sysName = sysNameTf.getText();
        String paramName = paramNameTf.getText();
        if(paramName.contains(" "))
        {
            JOptionPane.showMessageDialog(this,"Please enter the parameter name without space in the name ");
            return;
        }
        if(sysName.length() > 0 && paramName.length() > 0)
        {
            saveParamBtn.setEnabled(true);
        }
        else
            saveParamBtn.setEnabled(false);

    }

    /**
     * Enables Remove and Modify when a row is selected and sets Up and Down by position. Example:
     * with three rows, row 0 disables Up and enables Down, row 1 enables both, and row 2 enables
     * Up and disables Down; a single row disables both. Adjusting events are ignored, so each
     * selection is handled once.
     */
    public class ParamTableDataListSelectionChange implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
            {
                if(!e.getValueIsAdjusting())
                {
                    int row = addedParamTable.getSelectedRow();
                    int rowCount = addedParamTable.getModel().getRowCount();
                    if(row != -1)
                    {
                        removeBtn.setEnabled(true);
                        modifyBtn.setEnabled(true);
                        if(row ==0 || rowCount == 1)
                        {

                            upBtn.setEnabled(false);
                        }
                        else
                            upBtn.setEnabled(true);
                        if(row == rowCount-1 || rowCount == 1)
                        {

                            downBtn.setEnabled(false);
                        }
                        else
                            downBtn.setEnabled(true);
                    }
                    else
                    {
                        removeBtn.setEnabled(false);
                        modifyBtn.setEnabled(false);
                        upBtn.setEnabled(false);
                        downBtn.setEnabled(false);
                    }
                }

            }

    }

    /**
     * A selected default relation cannot be removed through the button.
     * removeRelationBtnActionPerformed still has a default branch that sets the removed flags.
     */
    public class RelationTableDataListSelectionChange implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
            {
                if(!e.getValueIsAdjusting())
                {
                    int row = addedRelationTable.getSelectedRow();
                    RelationTableModel model = (RelationTableModel)addedRelationTable.getModel();
                    SystemTableModel tblModel = (SystemTableModel)addedParamTable.getModel();
                    if(row != -1)
                    {
                        RelationTableData defData = (RelationTableData)model.getDataVector().get(row);
                        if(defData.isDefaultRelation() == true)
                        {
                            removeRelationBtn.setEnabled(false);
                        }
                        else
                        {
                            removeRelationBtn.setEnabled(true);
                        }


                    }
                    else
                    {
                        removeRelationBtn.setEnabled(false);
                    }
                }

            }

    }

    /**
     * Remove for constraints follows whether a row is selected.
     */
    public class ConstraintTableDataListSelectionChange implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
            {
                if(!e.getValueIsAdjusting())
                {
                    int row = conConstraintTable.getSelectedRow();
                    if(row != -1)
                    {
                        removeAdvConstraintBtn.setEnabled(true);

                    }
                    else
                    {

                        removeAdvConstraintBtn.setEnabled(false);
                    }
                }

            }

    }
    /**
     * Only ever disables Add ->>, since fewer than two selected parameters leave nothing to
     * relate. Enabling is left to the strength field's focus handler, so selecting a second
     * parameter does not re-enable the button here.
     */
    public class RelationParamListSelectionModel implements ListSelectionListener
    {
       public void valueChanged(ListSelectionEvent e)
       {
           if(!e.getValueIsAdjusting())
           {
               int[] rows = paramList.getSelectedIndices();
               if(rows == null)
               {
                   addStrenghtBtn.setEnabled(false);
               }
               else
               {
                   int len = rows.length;
                   if(len < 2)
                   {
                       addStrenghtBtn.setEnabled(false);
                   }
               }
           }

       }

    }
    /**
     * Keeps the empty row in the main parameter table. When the model becomes empty, it adds the
     * row back and disables Save, Remove and Modify; any other change enables Save. Disabling
     * after fireTableDataChanged matters, because that call re-enters this method, and if the
     * nested call sees a row it enables Save, which the later setEnabled(false) undoes.
     */
    public class ParamTableDataChangeListener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            TableModel model = (TableModel)e.getSource();
            SystemTableModel tblModel = (SystemTableModel)addedParamTable.getModel();
            if(model.getRowCount() < 1)
            {
                if(!tblModel.hasEmptyRow())
                {
                    tblModel.addEmptyRow();
                    System.out.println("before!!!!!!!!");
                    tblModel.fireTableDataChanged();
                    saveSystemToTreeBtn.setEnabled(false);
                    removeBtn.setEnabled(false);
                    modifyBtn.setEnabled(false);

                }
            }
            else
                saveSystemToTreeBtn.setEnabled(true);

        }
    }

    /**
     * Restores the relation table's empty row and disables Remove once the last relation is
     * removed.
     */
    public class RelationTableDataChangeListener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            TableModel model = (TableModel)e.getSource();
            RelationTableModel tblModel = (RelationTableModel)addedRelationTable.getModel();
            if(model.getRowCount() < 1)
            {
                if(!tblModel.hasEmptyRow())
                {
                    tblModel.addEmptyRow();
                    tblModel.fireTableDataChanged();
                    removeRelationBtn.setEnabled(false);
                }
            }

        }
    }

    /**
     * Same empty-row handling for the constraint table, also disabling its Remove button.
     */
    public class AdvConstraintTableDataChangeListener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
            TableModel model = (TableModel)e.getSource();
            ConstraintTableModel tblModel = (ConstraintTableModel)conConstraintTable.getModel();
            if(model.getRowCount() < 1)
            {
                if(!tblModel.hasEmptyRow())
                {
                    tblModel.addEmptyRow();
                    tblModel.fireTableDataChanged();
                    removeAdvConstraintBtn.setEnabled(false);
                }
            }

        }
    }

    public class ParameterListBoxListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            if(!e.getValueIsAdjusting())
            {
                if(displayParamList.getSelectedIndex() == -1)
                {
                    removeParamBtn.setEnabled(false);

                }
                else
                {
                    removeParamBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * All three callbacks apply one rule to the editor's whole text. Non-empty text enables Clear
     * and Add Constraint. Empty text disables them and re-enables the operator buttons through
     * resetButtons, so a cleared editor keeps no type-based restrictions.
     */
    public class ConstraintDocChangeListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent e)
        {
            String text = exprEditorTextPane.getText();
            if(text != null  && !text.isEmpty())
            {
                clearExprEditorTA.setEnabled(true);
                conAddConstraintBtn.setEnabled(true);
            }
            else
            {
                clearExprEditorTA.setEnabled(false);
                conAddConstraintBtn.setEnabled(false);
                SystemForm.this.resetButtons();

            }
        }

        public void removeUpdate(DocumentEvent e)
        {
            String text = exprEditorTextPane.getText();
            if(text != null  && !text.isEmpty())
            {
                clearExprEditorTA.setEnabled(true);
                conAddConstraintBtn.setEnabled(true);
            }
            else
            {
                clearExprEditorTA.setEnabled(false);
                conAddConstraintBtn.setEnabled(false);
                SystemForm.this.resetButtons();
            }
        }

        public void changedUpdate(DocumentEvent e)
        {
            String text = exprEditorTextPane.getText();
            if(text != null  && !text.isEmpty())
            {
                clearExprEditorTA.setEnabled(true);
                conAddConstraintBtn.setEnabled(true);
            }
            else
            {
                clearExprEditorTA.setEnabled(false);
                conAddConstraintBtn.setEnabled(false);
                SystemForm.this.resetButtons();
            }
        }
    }

    /**
     * A plain text field's content changes only through insertions and removals. changedUpdate
     * reports attribute changes, so it is left empty.
     */
    public class ParameterValueTFDocListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent event)
        {
            toggleAddParamButton(event);
        }

        public void removeUpdate(DocumentEvent event)
        {
             toggleAddParamButton(event);
        }

        public void changedUpdate(DocumentEvent event)
        {

        }
    }

    /**
     * The parameter name and the system name both feed toggleAddValuesButton, since Add to Table
     * needs both.
     */
    public class ParameterNameTFDocListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent event)
        {
           toggleAddValuesButton(event);
        }



        public void removeUpdate(DocumentEvent event)
        {
            toggleAddValuesButton(event);
        }

        public void changedUpdate(DocumentEvent event)
        {

        }

    }

    public class SystemNameTFDocListener implements DocumentListener
    {

        public void insertUpdate(DocumentEvent event)
        {
           toggleAddValuesButton(event);
        }

        public void removeUpdate(DocumentEvent event)
        {
            toggleAddValuesButton(event);
        }

        public void changedUpdate(DocumentEvent event)
        {

        }

    }

    /**
     * Add-> is allowed as soon as the simple value field holds any text. The value itself is
     * checked in addParamBtnActionPerformed.
     */
    private void toggleAddParamButton(DocumentEvent event)
    {
        String text = simpleValTf.getText();
        if(text.length() > 0)
        {
            addParamBtn.setEnabled(true);

        }

        else
            addParamBtn.setEnabled(false);
    }

    /**
     * Same rule as toggleAddToParamTableButton, run on name edits, but without the space warning;
     * with an empty list it disables the button only if it is enabled. Example: an output Number
     * parameter with an empty list keeps Add to Table enabled before any name is typed, while an
     * input Enum with an empty list keeps it disabled.
     */
    private void toggleAddValuesButton(DocumentEvent event)
    {
        String sysName = sysNameTf.getText();
        String paramName = paramNameTf.getText();
        int size = listModel.size();
        if(size <= 0)
        {

           if(outputParamRadioButton.isSelected() && (paramTypeCombo.getSelectedItem().equals("Enum") ||
                paramTypeCombo.getSelectedItem().equals("Number") ))
            {
                saveParamBtn.setEnabled(true);

            }
            else if(saveParamBtn.isEnabled())
            {
                saveParamBtn.setEnabled(false);
            }
            return;

        }
        if(sysName.length() > 0 && paramName.length() > 0)
        {
            // enable only when enum, range atleast one value added, boolean,
            saveParamBtn.setEnabled(true);
        }
        else
            saveParamBtn.setEnabled(false);


    }

    /**
     * Disposes without the unsaved-data prompt, which only the window close button triggers.
     */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        dispose();
    }

    /**
     * Commits the form. It requires real rows and at least two inputs, asks before overwriting an
     * existing name, and removes the edited node in edit mode. It then builds relations and
     * constraints, strips the out: prefix and markup from the rows, appends the tree node and
     * updates FireEyeMainWin.allBuildSystemsMap. Edit mode is cleared and the dialog disposed at
     * the end.
     */
    private void saveSystemToTreeBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        DefaultTreeModel model = (DefaultTreeModel)callerInstance.getSystemTree().getModel();
        SystemTableModel tblModel = (SystemTableModel)addedParamTable.getModel();
        RelationTableModel relTableModel = (RelationTableModel)addedRelationTable.getModel();
        // The placeholder row and fewer than two input rows both block saving. Output rows are not
        // counted.
        if(tblModel.hasEmptyRow())
        {
            JOptionPane.showMessageDialog(this,"Please Add a System Before Clicking Save!!");
            return;
        }
        if(tblModel.getRowCount() < 1)
        {
            JOptionPane.showMessageDialog(this,"Please Add a System Before Clicking Save!!");
            return;
        }
        // Example: rows x, y and out:z count two inputs and pass. Rows x and out:z count one and
        // are refused.
        int inputRows = 0;
        for(Object row: tblModel.getDataVector())
        {
            if(((ParamData)row).getInputOrOutput() == ParamData.INPUT_TYPE)
                inputRows++;
        }
        if(inputRows < 2)
        {
            JOptionPane.showMessageDialog(this,"There should be atleast 2 input parameters to proceed.");
            return;
        }
        SystemTreeModel aModel = callerInstance.getTreeModel();

        // The overwrite prompt is skipped in edit mode. Only CANCEL_OPTION aborts, so closing the
        // prompt with its own close button, which returns CLOSED_OPTION, continues as if OK were
        // chosen.
        boolean nameExists = aModel.checkIfSystemExists(sysNameTf.getText(),callerInstance.getSystemTree());
        int ret = -10;
        if(nameExists && getEditMode() == false)
        {
           ret = JOptionPane.showConfirmDialog(this,"The System " + sysNameTf.getText() + " Exists. Click Ok to" +
               " Overwrite or Cancel to change Name","System Exists",JOptionPane.OK_CANCEL_OPTION);

            if(ret == JOptionPane.CANCEL_OPTION)
            {
                return;
            }
        }
        // In edit mode, a relation row whose joined name is null stops the save with a request to
        // add the default relation.
        if(getEditMode() == true)
        {
            Vector vec = relTableModel.getDataVector();
            Iterator it = vec.iterator();
            while(it.hasNext())
            {
                RelationTableData data = (RelationTableData)it.next();
                if(data.getParamName() == null)
                {
                    JOptionPane.showMessageDialog(this, "please add the default relation");
                    return;
                }
            }
        }
        // The old node is removed before the new one is appended, and the tree model is told to
        // insert at modifyIndex so the system keeps its place.
        if(getEditMode() == true)
        {
            DefaultMutableTreeNode removeCopyNode = (DefaultMutableTreeNode)nodeEdited;
            model.removeNodeFromParent(removeCopyNode);
            aModel.setInsertForEditMode(true);
            aModel.setInsertIndex(modifyIndex);

        }
        else
        {
            aModel.setInsertForEditMode(false);
        }

        // Relations and constraints are collected before the loop below renames output rows and
        // strips markup from values.
        ArrayList<Relation> relations =getRelations();
        ArrayList<Constraint> constraints =getSystemConstraints();

        Vector<ParamData> tableParams = tblModel.getDataVector();
        // These edits are made on the ParamData rows read from the table model. Output names lose
        // their out: prefix and values lose html and bold tags before appendNewNode reads them.
        for(ParamData param: tableParams)
        {
            if(param.getInputOrOutput() == ParamData.OUTPUT_TYPE)
            {
                param.setParamName(param.getParamName().replace("out:",""));
            }
            String paramValues = removeHtmlData(param.getParamValue());
            param.setParamValue(paramValues);
        }

        JTree tree = callerInstance.getSystemTree();

        TreeNode newNode = aModel.appendNewNode(tableParams,sysNameTf.getText(),tree,relations,constraints);
        if(getEditMode() == true )
        {
            // In edit mode, the cache entry found under the old node name is updated, then the new
            // node is selected and expanded.
            modifySystemInCache(newNode,relations,constraints);
            DefaultMutableTreeNode defNode = (DefaultMutableTreeNode)newNode;
            callerInstance.getSystemTree().setSelectionPath(new TreePath(defNode.getPath()));
            callerInstance.getSystemTree().expandPath(new TreePath(defNode.getPath()));

        }
        else
        {
            System.out.println("inside added new code");
            // For a new system, the export menu is disabled, a cache entry is created, and the
            // root's last child is selected and expanded.
            callerInstance.exportMenu.setEnabled(false);
            addNewSystemToCache(newNode, relations, constraints);
            selectCurrentNode(model,true);
        }
        // Edit mode is cleared before disposing, so a reused instance starts as a new-system form.
        setEditMode(false);
        dispose();

    }

    // need to modify in the cache
    private void modifySystemInCache(TreeNode node, ArrayList<Relation> relations,
            ArrayList<Constraint> constraints)
    {
        // Updates the edited system's cached RuntimeSystemData in place; the entry under the old
        // name must exist. If the node's text changed other than by case, the entry moves to the
        // new name, so "Sys" renamed "sys" keeps its key. Saved base choices are gathered per
        // parameter with brackets removed. Each table row keeps its own base choices when one
        // equals one of its values, and otherwise takes the saved ones.
        RuntimeSystemData editedNodeData = FireEyeMainWin.allBuildSystemsMap.get(Util.getRealSystemName(nodeEdited.toString()));

        SUTData dirtySUTData = editedNodeData.getSutData();
        SUT dirtySUT = editedNodeData.getSut();
        Vector baseChoiceValues = new Vector();
        HashMap baseChoiceVector = new HashMap();
        if(!(node.toString().equalsIgnoreCase(nodeEdited.toString())))
        {
            String newName=Util.getRealSystemName(node.toString());
            String oldName=Util.getRealSystemName(nodeEdited.toString());
            FireEyeMainWin.allBuildSystemsMap.put(newName, editedNodeData);
            FireEyeMainWin.allBuildSystemsMap.remove(oldName);
        }
        // Example: a stored parameter p with base choice "[3]" contributes p -> ["3"] to
        // baseChoiceVector.
        ArrayList<Parameter> baseChoiceParams = dirtySUTData.getParameters();
        for(Parameter baseParameter : baseChoiceParams) {
            baseChoiceValues = new Vector();
            ArrayList<String> baseChoiceValuesList = baseParameter.getBaseChoiceValues();
            Iterator itr = baseChoiceValuesList.iterator();
            String BaseChoiceParam=baseParameter.getName();
            while(itr.hasNext()){
                baseChoiceValues.add(removeHeaderAndTail(itr.next().toString()));
            }
            baseChoiceVector.put(BaseChoiceParam, baseChoiceValues);

        }

       ArrayList<Parameter>parameters = new ArrayList<Parameter>();
       ArrayList<Parameter>outputParameters = new ArrayList<Parameter>();
       SystemTableModel paramTblModel = (SystemTableModel)addedParamTable.getModel();
       Vector<ParamData> params = paramTblModel.getDataVector();
       boolean flag =false;
       // Example: value "[1,2]" splits into "[1" and "2]", which become "1" and "2" once brackets
       // are stripped. Base choices ["2"] match, so the row keeps them. With ["5"] nothing
       // matches, and the saved list for that name, if there is one, replaces them. A null list
       // becomes an empty Vector.
       for(ParamData param: params)
       {
           String[] ParamValus = param.getParamValue().split(",");
           for (int i = 0; i < ParamValus.length; i++) {
               if(param.getBaseChoiceValues() != null){
                   Iterator itr = param.getBaseChoiceValues().iterator();
                   while(itr.hasNext()){
                       if(removeHeaderAndTail(ParamValus[i]).equals(itr.next().toString())){
                           flag = true;
                           break;
                       }

                   }
               }else{
                   param.setBaseChoiceValues(new Vector<String>());
               }


           }
           if(flag){
               if(param.getInputOrOutput() == ParamData.INPUT_TYPE)
                   parameters.add(param.getParamDataParameter());
               else
                   outputParameters.add(param.getParamDataParameter());
           }else{
               if(baseChoiceVector.get(param.getParamName())!=null){
                   param.setBaseChoiceValues((Vector<String>) baseChoiceVector.get(param.getParamName()));
               }else{

                   param.setBaseChoiceValues(param.getBaseChoiceValues());
               }
               if(param.getInputOrOutput() == ParamData.INPUT_TYPE)
                   parameters.add(param.getParamDataParameter());
               else
               outputParameters.add(param.getParamDataParameter());
           }
       // flag is reset for each row, so one row's match does not carry into the next.
       flag = false;

       }
       HashMap<String, Parameter> sysParamMap = new HashMap();
       for(Parameter mapParam : parameters) {
           sysParamMap.put(mapParam.getName(), mapParam);
       }


       // these set methods will be replacing the old values of these variables
       dirtySUTData.setRelations(relations);
       dirtySUTData.setConstraints(constraints);
       dirtySUTData.setSysParamMap(sysParamMap);
       dirtySUTData.setParameters(parameters);
       dirtySUTData.setOutputParameters(outputParameters);
       dirtySUT.setParameters(parameters);
       dirtySUT.setOutputParameters(outputParameters);
       // The SUT's constraints are cleared first and set again only for a non-empty list. Deleting
       // every constraint in the form therefore also empties the manager.
       if(constraints.isEmpty())
           dirtySUT.getConstraintManager().removeConstraints();
       else
       {
           dirtySUT.getConstraintManager().removeConstraints();
           dirtySUT.getConstraintManager().setConstraints(constraints);

       }
       dirtySUT.getRelationManager().setRelations(relations);
       // defaultRemoved stays true unless some relation carries the default flag. The result is
       // stored for the next edit of this system.
       boolean defaultRemoved = true;
       for(Relation r: relations)
       {
           if(r.isDefaultRelation())
           {
               defaultRemoved = false;//Default relation was found in the relations
               break;
           }

       }
       editedNodeData.setDefaultRelationRemoved(defaultRemoved);
       editedNodeData.setNewBuild(true);



    }
    
    /**
     * Creates the cache entry for a newly saved system. A SUTData and a SUT are built from the
     * table rows, split into input and output parameters, and keyed in
     * FireEyeMainWin.allBuildSystemsMap by the real name derived from the new node. Relations and
     * constraints reach the SUT's managers only when non-empty.
     */
    private void addNewSystemToCache(TreeNode newNode, ArrayList<Relation> relations, ArrayList<Constraint> constraints)
    {
       SUTData newSUTData = new SUTData();
       SUT sut = new SUT();


       ArrayList<Parameter>parameters = new ArrayList<Parameter>();
       ArrayList<Parameter>outputParameters = new ArrayList<Parameter>();
       SystemTableModel paramTblModel = (SystemTableModel)addedParamTable.getModel();
       Vector<ParamData> params = paramTblModel.getDataVector();
       for(ParamData param: params)
       {
           if(param.getParamDataParameter().getInputOrOutput() == ParamData.INPUT_TYPE)
            parameters.add(param.getParamDataParameter());
           else
           {
               param.setParamName(param.getParamName().replace("out:",""));
               outputParameters.add(param.getParamDataParameter());
           }
       }

       String systemName = Util.getRealSystemName(newNode.toString());
       // sysParamMap holds input parameters only, keyed by name. A later input with the same name
       // replaces an earlier one.
       HashMap<String, Parameter> sysParamMap = new HashMap();
       for(Parameter mapParam : parameters) {
           sysParamMap.put(mapParam.getName(), mapParam);
       }


       newSUTData.setRelations(relations);
       newSUTData.setSystemName(systemName);
       newSUTData.setConstraints(constraints);
       newSUTData.setSysParamMap(sysParamMap);
       newSUTData.setParameters(parameters);
       newSUTData.setOutputParameters(outputParameters);

       sut.setName(systemName);
       sut.setParameters(parameters);
       sut.setOutputParameters(outputParameters);
       if(relations != null && !relations.isEmpty())
           sut.getRelationManager().setRelations(relations);
       if(constraints != null && !constraints.isEmpty())
           sut.getConstraintManager().setConstraints(constraints);


       RuntimeSystemData newSystemCachedData = new RuntimeSystemData();
       newSystemCachedData.setName(systemName);
       newSystemCachedData.setSut(sut);
       newSystemCachedData.setSutData(newSUTData);
       newSystemCachedData.setNewBuild(true);

       boolean defaultRemoved = true;
       for(Relation r: relations)
       {
           if(r.isDefaultRelation())
           {
               defaultRemoved = false;//Default relation was found in the relations
               break;
           }

       }
       newSystemCachedData.setDefaultRelationRemoved(defaultRemoved);

       FireEyeMainWin.allBuildSystemsMap.put(systemName, newSystemCachedData);

    }



    /**
     * Converts the relation table into Relation objects. User rows are split on commas, each name
     * is resolved through paramMap, which must hold it, and the strength is parsed from the row. A
     * default row is rebuilt from the current inputs at DEFAULT_REL_STRENGTH. With only the empty
     * row, a default is added unless it was removed or noConstraintRelation suppresses it.
     */
    private ArrayList<Relation> getRelations()
    {
        RelationTableModel relaModel =(RelationTableModel)addedRelationTable.getModel();
        ArrayList<Relation> relatnList = new ArrayList();
        // paramMap is null until a tab visit or this call builds it. buildParamMap fills it from
        // every row.
        if(paramMap == null)
        {
            buildParamMap();
        }
        if(relaModel.hasEmptyRow() == false)
        {
            Vector<RelationTableData> relations = relaModel.getDataVector();
            for(RelationTableData relData: relations)
            {
                Relation rel = new Relation();
                if(!relData.isDefaultRelation())
                {
                    // Example: a row "A,B" with strength "2" becomes a Relation of strength 2
                    // holding the Parameter objects of A and then B.
                    String[] relationParams = relData.getParamName().split(",");
                    rel.setStrength(Integer.parseInt(relData.getStrength()));
                    for(int i = 0; i< relationParams.length; i++)
                    {
                        String paramName = relationParams[i];
                        ParamData data = (ParamData)paramMap.get(paramName);
                        Parameter relationParam = data.getParamDataParameter();
                        rel.addParam(relationParam);
                    }
                    rel.setDefaultRelation(false);
                }
                else // have the default relation data
                {

                    rel = addDefaultRelationWithoutClickingTab();
                    rel.setDefaultRelation(true);
                }
                relatnList.add(rel);

            }
            return relatnList;
        }
        // check if the default relation is there or removed
        if(editMode == true)
        {
            String realNm = Util.getRealSystemName(nodeEdited.toString());
            RuntimeSystemData data = FireEyeMainWin.allBuildSystemsMap.get(realNm);
            // data must be non-null here: the edited system's real name has to be in the cache.
            if(!data.isDefaultRelationRemoved())
            {
                // create a default relation here and insert and return
                Relation rel = addDefaultRelationWithoutClickingTab();
                if(rel != null)
                {
                    rel.setDefaultRelation(true);
                    relatnList.add(rel);

                }
            }
        }
        else
        {
            if(DefaultRelationManager.isDefRelationRemoved() == false)
            {
                Relation rel = addDefaultRelationWithoutClickingTab();
                if(rel != null)
                {
                    rel.setDefaultRelation(true);
                    relatnList.add(rel);

                }

            }
        }
        return relatnList;
    }

    /**
     * Builds the default relation straight from the table, so saving works even if the Relations
     * tab was never opened. It holds every input row's Parameter in table order at
     * DEFAULT_REL_STRENGTH, and is null when noConstraintRelation is set.
     */
    private Relation addDefaultRelationWithoutClickingTab()
    {
        if(isNoConstraintRelation())
            return null;
        SystemTableModel model = (SystemTableModel)addedParamTable.getModel();
        Vector<ParamData> dt = model.getDataVector();
        ArrayList<Parameter> paramLists = new ArrayList();
        for(ParamData oneData: dt)
        {
            if(oneData.getInputOrOutput() == ParamData.INPUT_TYPE)
            {
                Parameter oneParam = oneData.getParamDataParameter();
                paramLists.add(oneParam);
            }
        }
        return new Relation(DEFAULT_REL_STRENGTH,paramLists);
    }
    
    /**
     * Returns the constraint rows in a new ArrayList, or an empty list when the table holds only
     * its empty row.
     */
    private ArrayList<Constraint> getSystemConstraints()
    {
        ConstraintTableModel constraintModel = (ConstraintTableModel)conConstraintTable.getModel();
        ArrayList<Constraint> constraint = new ArrayList();
        if(constraintModel.hasEmptyRow() == false)
        {
            Vector<Constraint> vec = constraintModel.getDataVector();
            constraint = new ArrayList(vec);
        }
        return constraint;
    }

    /**
     * Rebuilds paramMap from every row of the main table, with output rows under their out: names.
     * If the first row has no name or no value, the map is left empty whatever later rows hold.
     * Row 0 is read unconditionally, so the vector must hold at least one row. A later row with
     * the same name replaces an earlier one.
     */
    private void buildParamMap()
    {
        SystemTableModel model =  (SystemTableModel)addedParamTable.getModel();
        Vector params = model.getDataVector();
        paramMap = new HashMap();
        if(params != null)
        {
            ParamData data0 = (ParamData)params.get(0);
            if(data0.getParamName() == null || data0.getParamValue() == null)
            {
                return;
            }
            for(int i = 0; i < params.size(); i++)
            {
                ParamData data = (ParamData)params.get(i);
                paramMap.put(data.getParamName(),data);
            }
        }
    }
    
    /**
     * Turns the name, type, value list and checked base choices into a ParamData row. The checks
     * run in order: a system name is required, the name must not already exist in plain or out:
     * form, a parameter name is required, and an input parameter needs at least one value.
     * Afterwards the name field, value list and checkboxes are cleared, and the value controls are
     * reset for the current type.
     */
    private void saveParamBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {

        String sysName = sysNameTf.getText();
        if(sysName.equals("") || sysName.length()<= 0)
        {
            JOptionPane.showMessageDialog(this,"Please Enter a System Name to Continue!! ");
            return;

        }
        SystemTableModel tblModel = (SystemTableModel)getAddedParamTable().getModel();
        String paramName = paramNameTf.getText();
        System.out.println("param name is" + paramName);
        listModel = (ParamAddListModel)displayParamList.getModel();
        int size = listModel.getSize();
        Vector vec = tblModel.getDataVector();
        // The duplicate check runs before the empty-name check and shows its own message.
        if(isDuplicateParameterExists(vec,paramName))
        {
            return;
        }
        if(paramName.equals("") || paramName.length() <= 0 )
        {
            if(size > 0)
            {
                JOptionPane.showMessageDialog(this,"Please Enter a Parameter Name to Continue!");
                return;
            }
            else
            {
                JOptionPane.showMessageDialog(this,"You Must Enter a Parameter Name and one or more Values to Continue");
                return;
            }
        }
        // A type cannot equal both constants, so the bracketed test is true for every type. An
        // input parameter of any type therefore needs at least one value, while an output
        // parameter may have none.
        if((this.outputParamRadioButton.isSelected() == false)
                && (this.getParameterType() != ParamData.PARAM_TYPE_ENUM
               || this.getParameterType() != ParamData.PARAM_TYPE_INT) && size <= 0)
        {
            JOptionPane.showMessageDialog(this,"Please Enter at least one parameter value to Continue");
            return;
        }
        // Checked items of checkBoxList2 become the base-choice values. A null result is replaced
        // by an empty Vector below.
        Vector<String> baseChoiceValues = checkBoxList2.SelectedItems();



        // Values are joined with commas and bracketed. Entries "1", "2", "3" give "[1,2,3]", the
        // Boolean entry "true,false" gives "[true,false]", and an empty list gives "[]".
        StringBuffer buff =  new StringBuffer();
        for(int i =0; i < listModel.getSize(); i++)
        {
            buff.append(listModel.get(i).toString());
            if(i != listModel.getSize()-1)
            {
                buff.append(",");
            }
        }


        String newData = "[" + buff.toString()+ "]";
        System.out.println("new data is" + newData);

        ParamData data = new ParamData();

        // Only input parameters draw an id. An output parameter named y is stored with name
        // "out:y" and output name "y". The save path strips the prefix again.
        if(outputParamRadioButton.isSelected() == false)
        {
            data.setParamName(paramName);
            data.setId(getNextParameterId());
            data.setInputOrOutput(ParamData.INPUT_TYPE);
        }
        else
        {
            data.setInputOrOutput(ParamData.OUTPUT_TYPE);
            data.setOutputParamName(paramName);
            data.setParamName("out:"+paramName);
            data.setInputOrOutput(ParamData.OUTPUT_TYPE);
        }
        data.setParamValue(newData);
        // getParameterType also writes isRange when Range or Number is selected, so setRange below
        // reads the value it just left.
        data.setParamType(getParameterType());
        data.setRange(isRange);
        if(baseChoiceValues == null)
        {
            baseChoiceValues = new Vector();
        }
        data.setBaseChoiceValues(baseChoiceValues);
        Vector<String> items = new Vector();
        checkBoxList2.setItems(items);


        tblModel.addRow(data);
        setupParamTableColumns(addedParamTable, addedParamTable.getColumnModel());
        paramNameTf.setText("");
        // A fresh list model replaces the old one, and updateSelectedDataTypeField at once swaps
        // in another one that is registered on itself. For Boolean it re-adds the "true,false"
        // entry.
        listModel =  new ParamAddListModel();
        displayParamList.setModel(listModel);
        updateSelectedDataTypeField();
    }

    /**
     * Sizes each column to its widest content as AutofitTableColumns measures it, adds intercell
     * spacing, and splits any spare viewport width in equal integer shares over every column but
     * the first. Example: widths 80, 60 and 100 with spacing 1 total 242. A 300-pixel viewport
     * leaves 58, so columns 1 and 2 gain 29 each, giving 80, 89 and 129. Content wider than the
     * viewport keeps its natural widths.
     */
    private void setupParamTableColumns(JTable table, TableColumnModel colModel)
    {
        int columnCount = table.getModel().getColumnCount();
        int tableWidth = 0;
        Dimension cellSpacing = table.getIntercellSpacing();
        if(columnCount>0)
        {
            int[] columnWidth = new int[columnCount];
            for(int i = 0; i < columnCount; i++)
            {
                columnWidth[i] = AutofitTableColumns.getMaxColumnWidth(table, i, true, 5);
                tableWidth += columnWidth[i];
            }
            // A single column adds one spacing width, and several add one per gap: three columns
            // add two.
            if(columnCount == 1)
                tableWidth += cellSpacing.width;
            else
                tableWidth += (columnCount - 1)*cellSpacing.width;
            int viewSize = getParamTblScrollViewPortForPane();
            int viewSizeDiff = viewSize - tableWidth;
            if(viewSizeDiff > 0)
            {
                // spread the spare width over all columns but the first
                int otherCols = columnCount - 1;
                int extraSpace;
                int i;
                // With one column otherCols is 0, so the whole difference goes to extraSpace, but
                // the loop starting at index 1 then adds it to no column.
                if(otherCols != 0)
                {
                    extraSpace = viewSizeDiff / otherCols;
                }
                else
                {
                    extraSpace = viewSizeDiff;
                }
                for(i = 1; i < columnCount; i++)
                {
                    columnWidth[i] += extraSpace;
                }
            }
            for(int i = 0; i< columnCount; i++)
            {
                colModel.getColumn(i).setPreferredWidth(columnWidth[i]);
            }
        }

    }

    /**
     * Same measurement for the constraint table, without the spacing term. All spare viewport
     * width goes to column 0, the only column whose width is set. Example: a single 200-pixel
     * column in a 320-pixel viewport gets a preferred width of 320.
     */
    private void setUpConstraintTableColumns(JTable table, TableColumnModel colModel)
    {

        int columnCount = table.getModel().getColumnCount();
        int tableWidth = 0;
        Dimension cellSpacing = table.getIntercellSpacing();
        if(columnCount>0)
        {
            int[] columnWidth = new int[columnCount];
            for(int i = 0; i < columnCount; i++)
            {
                columnWidth[i] = AutofitTableColumns.getMaxColumnWidth(table, i, true, 5);
                tableWidth += columnWidth[i];
            }
            int viewSize = getConstraintScrollViewPortForPane();
            int viewSizeDiff = viewSize - tableWidth;
            if(viewSizeDiff > 0)
            {
                columnWidth[0] += viewSizeDiff;

            }
            colModel.getColumn(0).setPreferredWidth(columnWidth[0]);

        }
    }
    /**
     * Pane width minus its left and right insets. setupParamTableColumns compares it with the
     * summed column widths.
     */
    public int getParamTblScrollViewPortForPane()
    {
        return savedParamTblScrollPane.getWidth()-savedParamTblScrollPane.getInsets().right-savedParamTblScrollPane.getInsets().left;

    }

    public int getConstraintScrollViewPortForPane()
    {
        return conConstraintScrollPane.getWidth()-conConstraintScrollPane.getInsets().right-conConstraintScrollPane.getInsets().left;
    }

    /**
     * Maps the combo text to a type code: Boolean to PARAM_TYPE_BOOL, Range and Number to
     * PARAM_TYPE_INT, and Enum or any other text to PARAM_TYPE_ENUM. It also writes isRange, true
     * for Range and false for Number. Boolean and Enum leave isRange as it was.
     */
    private int  getParameterType()
    {

         String item = (String)paramTypeCombo.getSelectedItem();
         if(item.equals("Boolean"))
             return ParamData.PARAM_TYPE_BOOL;
         else if (item.equals("Range") || item.equals("Number") )
         {
             isRange = item.equals("Range");
             return ParamData.PARAM_TYPE_INT;
         }
         else if(item.equals("Enum"))
             return ParamData.PARAM_TYPE_ENUM;
         return ParamData.PARAM_TYPE_ENUM;

    }

    /**
     * Adds value entries for the selected type. Enum adds the typed text as one entry but one
     * checkbox per comma-separated piece, Range adds each integer of the spinner range, and Number
     * adds one text that parses as a long. Enum and Number reject text equal to an existing entry
     * and clear the field afterwards. Boolean values are fixed, so the button only shows a
     * message.
     */
    private void addParamBtnActionPerformed(java.awt.event.ActionEvent evt)
    {
        String select = (String)paramTypeCombo.getSelectedItem();
        listModel = (ParamAddListModel)displayParamList.getModel();
       if(select.equalsIgnoreCase("Boolean"))
       {
            JOptionPane.showMessageDialog(this,"Please Click the Add Parameter Button to Continue");
            return;
       }
        else if(select.equalsIgnoreCase("Enum"))
        {
            // Example: typing "red,blue" adds the single list entry "red,blue" and the checkboxes
            // red and blue. If it is the only entry, saveParamBtnActionPerformed stores the value
            // "[red,blue]".
            String text = simpleValTf.getText();
            String[] inputValues = text.split(",");
            if(checkDuplicateAddValue(text))
            {
                JOptionPane.showMessageDialog(SystemForm.this,"The Value " + text + " Already Exists!");
                return;
            }
           listModel.addElement(text);
           displayParamList.setModel(listModel);

           for(int i =0; i < inputValues.length;i++)
           {
               this.checkBoxList2.add(inputValues[i],Boolean.valueOf(false)); // add checkbox for base value headers
           }

           simpleValTf.setText("");
           return;

        }
        else if(select.equalsIgnoreCase("Range"))
        {
            // The spinner models were built from Long values, so these casts match what getValue
            // returns.
            long maxVal = (Long)maxSpinner.getValue();
            long minVal= (Long)minSpinner.getValue();

            // Equal bounds are allowed and add a single value.
            if(minVal > maxVal)
            {
                JOptionPane.showMessageDialog(this, "Max Range should be Greater than Min Range");
                return;
            }
            // Every integer from min to max inclusive becomes its own list entry and its own
            // base-choice checkbox. A spinner range of 3 to 6 adds "3", "4", "5" and "6". The list
            // therefore grows by max - min + 1 entries. The loop also ends when i wraps past
            // Long.MAX_VALUE, the upper spinner's ceiling.
            for(long i = minVal; i >= minVal && i <= maxVal; i++)
            {
                listModel.addElement(""+i);
                this.checkBoxList2.add(""+i,Boolean.valueOf(false)); // add headers
              }
            displayParamList.setModel(listModel);
            return;

        }
        else if(select.equalsIgnoreCase("Number"))
        {
            String text = simpleValTf.getText();
            // Long.parseLong accepts "-0", so it is refused explicitly. Texts such as "+5" or
            // "007" pass parsing and are listed exactly as typed.
            if(text.equals("-0"))
            {
                JOptionPane.showMessageDialog(this, "Please Enter a valid number to continue");
                return;

            }
            try
            {
                Long.parseLong(text);
            }
            catch(NumberFormatException ne)
            {
                JOptionPane.showMessageDialog(this, text+"is not a valid Number!");
                return;
            }
            if(checkDuplicateAddValue(text))
            {
                JOptionPane.showMessageDialog(SystemForm.this,"The Value " + text + " Already Exists!");
                return;
            }
            listModel.addElement(text);
            this.checkBoxList2.add(text,Boolean.valueOf(false)); // add checkbox for base value headers
            displayParamList.setModel(listModel);
            simpleValTf.setText("");

        }
    }

    /**
     * Compares each listed entry's string with the new text, exactly and case-sensitively. "Red"
     * and "red" count as different values, and so do "7" and "07".
     */
    private boolean checkDuplicateAddValue(String inTxt)
    {
        for(int i = 0; i < listModel.getSize();i++)
        {
            if(listModel.get(i).toString().equals(inTxt))
                return true;
        }
        return false;
    }
    /**
     * Changing the type discards the values entered so far, because updateSelectedDataTypeField
     * installs a new list model.
     */
    private void paramTypeComboActionPerformed(java.awt.event.ActionEvent evt) 
    {
        updateSelectedDataTypeField();
        

    }

    /**
     * Deletes the selected constraint row. AdvConstraintTableDataChangeListener restores the empty
     * row when the table empties.
     */
    private void removeAdvConstraintBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        int selectedRow = conConstraintTable.getSelectedRow();
        if(selectedRow >= 0)
        {
           ConstraintTableModel model = (ConstraintTableModel)conConstraintTable.getModel();

            model.getDataVector().remove(selectedRow);
            model.fireTableDataChanged();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "You Must Select a Relation to Remove!");
        }

    }

    /**
     * Shows the same popup as the Parameter button, anchored on parameterBtn at the click's screen
     * position, with true as the last argument instead of false. paramPopupData is built in
     * advConstraintTabFocusGained and sorted in place here.
     */
    private void valuesBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!valuesBtn.isEnabled())
        {
            return;
        }
        CustomViewImpl impl = CustomViewImpl.get();
        impl.hideView();
        // The popup view is one shared instance. It is hidden and handed this form's editor,
        // document, parameter map and error label before each showing.
        CustomViewImpl.setVariables(exprEditorTextPane, doc,paramMap, errorLabel);
        Collections.sort(paramPopupData, DisplayItemComparator.get(DisplayItemComparator.TEXT_SORT_TYPE));
        impl.showView(SystemForm.this, parameterBtn, evt.getXOnScreen(), evt.getYOnScreen(), paramPopupData,true);

    }

    /**
     * Braces from the buttons go straight to the editor manager, without the validation applied to
     * typed brackets.
     */
    private void leftBraceBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ConstraintEditorManager.insertBraces("(",doc,exprEditorTextPane);
    }

    private void rightBraceBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        ConstraintEditorManager.insertBraces(")",doc,exprEditorTextPane);
    }
    
    private void valuesBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {

    }
    
    /**
     * Handles every typed key in the constraint editor. Spaces and control keys pass through to
     * the document. Everything else is validated, then inserted through the editor manager, and
     * the raw key is consumed so it is not inserted twice.
     */
    private void exprEditorTextPaneKeyTyped(java.awt.event.KeyEvent evt) 
    {
        try
        {
            char c = evt.getKeyChar();
            String keyString = String.valueOf(c);
            if(Character.isSpaceChar(c))
            {
                return;
            }
            else if (Character.isISOControl(c))
            {
                return;
            }
            else if (keyString.equals("(") || keyString.equals(")"))
            {
                // The validator refuses a key by throwing ConstraintValidationException. The catch
                // below then consumes the event, so the insert on the next line is skipped and
                // nothing reaches the document.
                ConstraintValidator.validateBracketTyped(keyString, doc, exprEditorTextPane, errorLabel);
                ConstraintEditorManager.insertBracketByTyping(keyString, doc, exprEditorTextPane);
                evt.consume();

            }

            else if (Character.isDigit(c) ) // if integer, check if the value can be inserted
            {
                // A digit cannot start a constraint. In an empty editor it is swallowed without
                // validation.
                if(exprEditorTextPane.getText().isEmpty())
                {
                    evt.consume();
                    return; // do not allow the number
                }
                ConstraintValidator.validateNumberTyped(keyString, doc, exprEditorTextPane, errorLabel);
                ConstraintEditorManager.insertOtherByTyping(keyString, doc, exprEditorTextPane);
                evt.consume();
            }
            else if(ConstraintValidator.allOperators.contains(keyString))
            {
               ConstraintValidator.validateOperatorTyped(keyString, doc, exprEditorTextPane,errorLabel);
               ConstraintEditorManager.insertOperatorByTyping(keyString, doc, exprEditorTextPane,false);
               evt.consume();
            }
            else
            {
                // Any other printable character goes through validateOtherInputTyped and is
                // inserted by the same manager call used for digits.
                ConstraintValidator.validateOtherInputTyped(keyString,doc,exprEditorTextPane,errorLabel);
                ConstraintEditorManager.insertOtherByTyping(keyString, doc, exprEditorTextPane);
                evt.consume();

            }

        }
        catch (ConstraintValidationException ex)
        {
            evt.consume();
        }

    }
    
    private void exprEditorTextPaneKeyReleased(java.awt.event.KeyEvent evt) 
    {
        evt.consume();
    }
    
    private void exprEditorTextPaneKeyPressed(java.awt.event.KeyEvent evt) 
    {
        
        int keyCode = evt.getKeyCode();
        String keyString = KeyEvent.getKeyText(keyCode);
        if(!keyString.equals("Backspace") && !keyString.equals("Space") && !keyString.equals("Shift"))
        {
            return;
        }

    }

    /**
     * Clearing the editor also re-enables the operator buttons that type-based toggling may have
     * disabled.
     */
    private void clearExprEditorTAActionPerformed(java.awt.event.ActionEvent evt) {
        clearEditor();
        resetButtons();
    }

    /**
     * Empties the editor through its document, so the filter and the document listener see the
     * removal. The loop re-reads the text after each removal and repeats until nothing is left. It
     * then clears the editor manager's shared buffers and sets the error label to a single space.
     * A BadLocationException ends this silently.
     */
    private void clearEditor()
    {
        try
        {
            String text = exprEditorTextPane.getText();
            while(text != null && !text.isEmpty())
            {
                exprEditorTextPane.getDocument().remove(0,text.length());
                text = exprEditorTextPane.getText();
            }
             ConstraintEditorManager.clearBuffers();
            ConstraintEditorManager.clearEditorBuffers();
            errorLabel.setText(" ");

        }
        catch (BadLocationException ex)
        {
        }

    }
    private void conAddConstraintBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        // check if there is some text in the last variable name range, check if it is a value to be put here
        // else just put value from button

        int end = ConstraintEditorManager.getLastEndPos();
        int start = ConstraintEditorManager.getLastStartPos();
        String lastTypedTxt;
        // Both positions must be positive, so a token starting at offset 0 is not resolved here
        // and reaches the parser as typed. Example: start 4 and end 7 read the three characters at
        // offsets 4 to 6.
        if(end > 0 && start > 0)
        {
            try
            {
                if((end - start) > 0)  //text has been typed
                {
                    lastTypedTxt = exprEditorTextPane.getText(start,end-start);
                    // A pending value valid for some parameter is inserted as a value; any other
                    // value is left to the parser, which reports it. A pending parameter name is
                    // inserted as a parameter. Anything else is reported and abandoned.
                    if(ConstraintEditorManager.isVariableValue(lastTypedTxt))
                    {
                        if(ConstraintEditorManager.isTextAValidParameterValue(lastTypedTxt))
                        {
                            ConstraintEditorManager.insertLastVarOrValue(start,end,lastTypedTxt,doc,exprEditorTextPane,false);
                            // just valid values that can insert without parameter names
                        }
                    }

                    else if(ConstraintEditorManager.isTextAParameter(lastTypedTxt))
                    {
                       ConstraintEditorManager.insertLastVarOrValue(start,end,lastTypedTxt,doc,exprEditorTextPane,true);
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(this,lastTypedTxt+"is not a recognized parameter/Value!");
                        return;
                    }
                

                }
            }
            catch (BadLocationException ex)
            {
                 ex.printStackTrace();
            }
        }
        String constraintStr = exprEditorTextPane.getText();
        ConstraintParser parser = new ConstraintParser(constraintStr,paramMap);
        try
        {
            // Any exception from parsing shows its message and leaves the editor text in place for
            // correction.
            parser.parse();
        }
        catch(Exception ex)
        {
            System.out.println("added now");
            System.out.println("parser exception" + ex);
            JOptionPane.showMessageDialog(this,ex.getMessage());
            return;
        }
        // The parameters are those the parser found in the text.
        ArrayList<Parameter> constraintParams = parser.getParams();
        ConstraintTableModel advConstraintTblModel = (ConstraintTableModel)conConstraintTable.getModel();
        if(constraintParams.size()<1)
        {
            JOptionPane.showMessageDialog(this, "Constraint Text Parser Error! "
                    + constraintStr + " not well-formed! ");
            return;
        }
         Constraint advConstraint = new Constraint(constraintStr, constraintParams);

         // for a duplicate constraint
        Vector<Constraint> currentConstraints = advConstraintTblModel.getDataVector();
        for(Constraint inConstraints: currentConstraints)
        {
            
            // Duplicates are matched on trimmed, case-sensitive text.
            // loadConstraintsFromFileBtnActionPerformed ignores case instead.
            if(inConstraints.getText().trim().equals(constraintStr.trim()))
            {
                JOptionPane.showMessageDialog(this, "The constraint already exists!");
                return;
            }
        }
        // The editor is cleared only after a successful add.
        advConstraintTblModel.addRow(advConstraint);
        clearEditor();
       
    }

    /**
     * Hides any open popup, hands it this form's editor state and shows the sorted parameter items
     * at the click's screen position.
     */
    private void parameterBtnMouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!parameterBtn.isEnabled())
        {
            return;
        }
        CustomViewImpl impl = CustomViewImpl.get();
        impl.hideView();
        CustomViewImpl.setVariables(exprEditorTextPane, doc,paramMap, errorLabel);
        Collections.sort(paramPopupData, DisplayItemComparator.get(DisplayItemComparator.TEXT_SORT_TYPE));
        impl.showView(SystemForm.this, parameterBtn, evt.getXOnScreen(), evt.getYOnScreen(), paramPopupData, false);
    }

    /**
     * Each operator button validates first. validateOperatorAdded throws
     * ConstraintValidationException to refuse the symbol, which skips insertButtonOperator, and
     * the empty catch leaves the editor unchanged. togglebuttons keeps = enabled for Number, Enum
     * and Boolean parameters.
     */
    private void equalToBtnActionPerformed(java.awt.event.ActionEvent evt) {

        try
        {
            ConstraintValidator.validateOperatorAdded(equalToBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(equalToBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {

        }
    }

    /**
     * Like =, togglebuttons keeps != enabled for each of the three parameter types it handles.
     */
    private void notEqualToBtnActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            ConstraintValidator.validateOperatorAdded(notEqualToBtn.getText(),doc,exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(notEqualToBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {

        }
    }

    /**
     * togglebuttons disables > after an Enum or Boolean parameter and enables it after a Number.
     * resetButtons turns it back on when the editor empties.
     */
    private void greaterThanBtnActionPerformed(java.awt.event.ActionEvent evt)
    {
      try
        {
            ConstraintValidator.validateOperatorAdded(greaterThanBtn.getText(),doc,exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(greaterThanBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }
    }

    /**
     * < follows the same type rule as >.
     */
    private void lessThanBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try
        {
            ConstraintValidator.validateOperatorAdded(lessThanBtn.getText(),doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(lessThanBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * <= follows the same type rule as >.
     */
    private void lessThanEqualBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try
        {
            ConstraintValidator.validateOperatorAdded(lessThanEqualBtn.getText(),doc,exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(lessThanEqualBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }
    }

    /**
     * >= follows the same type rule as >.
     */
    private void greaterThanEqualBtnActionPerformed(java.awt.event.ActionEvent evt) 
    {
        try
        {
            ConstraintValidator.validateOperatorAdded(greaterThanEqualBtn.getText(),doc,exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(greaterThanEqualBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * && is disabled by enableDisableLogicalOperators, and for Enum also by togglebuttons, when
     * the editor holds one insert or two that include the qualifying text type.
     */
    private void andBtnActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            ConstraintValidator.validateOperatorAdded(andBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(andBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }


    }

    /**
     * || follows the same logical-operator rule as &&.
     */
    private void orBtnActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            ConstraintValidator.validateOperatorAdded(orBtn.getText(),doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(orBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * => follows the same logical-operator rule as &&. For Enum, togglebuttons enables it first
     * and may then disable it by that rule.
     */
    private void impliesBtnActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            ConstraintValidator.validateOperatorAdded(impliesBtn.getText(),doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(impliesBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * ! follows the same logical-operator rule as &&.
     */
    private void notBtnActionPerformed(java.awt.event.ActionEvent evt) {
         try
        {
            ConstraintValidator.validateOperatorAdded(notBtn.getText(),doc,exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(notBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * togglebuttons disables * after an Enum or Boolean parameter. A Number parameter or
     * resetButtons turns it back on.
     */
    private void multiplyBtnActionPerformed(java.awt.event.ActionEvent evt) {
         try
        {
            ConstraintValidator.validateOperatorAdded(multiplyBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(multiplyBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * / follows the arithmetic rule of *.
     */
    private void divideBtnActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            ConstraintValidator.validateOperatorAdded(divideBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(divideBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }


    }

    /**
     * - follows the arithmetic rule of *.
     */
    private void subtractBtnActionPerformed(java.awt.event.ActionEvent evt) {
        try
        {
            ConstraintValidator.validateOperatorAdded(subtractBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(subtractBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * % follows the arithmetic rule of *.
     */
    private void moduloBtnActionPerformed(java.awt.event.ActionEvent evt) {
         try
        {
            ConstraintValidator.validateOperatorAdded(moduloBtn.getText(), doc, exprEditorTextPane,errorLabel);
            ConstraintEditorManager.insertButtonOperator(moduloBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    /**
     * + follows the arithmetic rule of *.
     */
    private void plusBtnActionPerformed(java.awt.event.ActionEvent evt) {
       try
        {
            ConstraintValidator.validateOperatorAdded(plusBtn.getText(), doc, exprEditorTextPane, errorLabel);
            ConstraintEditorManager.insertButtonOperator(plusBtn.getText(), doc, exprEditorTextPane);
        }
        catch (ConstraintValidationException e)
        {
        }

    }

    private void parameterBtnFocusLost(java.awt.event.FocusEvent evt) {

    }

    /**
     * Moves the selected row up one place and reselects it at its new index, so
     * ParamTableDataListSelectionChange recomputes Up and Down. The button is disabled on row 0,
     * which keeps row - 1 in range.
     */
    private void upBtnActionPerformed(java.awt.event.ActionEvent evt) {
        SystemTableModel tblModel = (SystemTableModel)addedParamTable.getModel();
        int row = addedParamTable.getSelectedRow();
        tblModel.moveRow(row,row,row-1);
        addedParamTable.setRowSelectionInterval(row-1, row-1);

    }

    /**
     * Mirror of Up. It is disabled on the last row, so row + 1 stays in range.
     */
    private void downBtnActionPerformed(java.awt.event.ActionEvent evt) {
        SystemTableModel tblModel = (SystemTableModel)addedParamTable.getModel();
        int row = addedParamTable.getSelectedRow();
        tblModel.moveRow(row,row,row+1);
        addedParamTable.setRowSelectionInterval(row+1, row+1);

    }

    /**
     * Loads constraints from a chosen file through Util.loadFileConstraints, which receives
     * paramMap. Each loaded constraint whose text equals none of the table's, ignoring case, is
     * appended. A null result ends silently, and skipped texts are listed afterwards in one
     * message. Example: with "a = 1" present, a loaded "A = 1" is skipped and reported.
     */
    private void loadConstraintsFromFileBtnActionPerformed(java.awt.event.ActionEvent evt)
    {
        JFileChooser openForConstraints = new JFileChooser();
        openForConstraints.setDialogTitle("Select Constraint File to Load...");
        int ret = openForConstraints.showOpenDialog(this);
        if(ret ==JFileChooser.APPROVE_OPTION)
        {
            File file = openForConstraints.getSelectedFile();
            ArrayList<Constraint> cons= Util.loadFileConstraints(file,paramMap);
            if(cons == null)
                return;
            ConstraintTableModel advConstraintTblModel = (ConstraintTableModel)conConstraintTable.getModel();
            // check for duplicate constraints

            Vector<Constraint>currentConstraints = advConstraintTblModel.getDataVector();
            StringBuffer buffer = new StringBuffer();
            boolean dupExists = false;
            for(Constraint c: cons)
            {
                dupExists=false;
                if(!advConstraintTblModel.hasEmptyRow())
                {
                    for(Constraint cs: currentConstraints)
                    {
                        if(c.getText().equalsIgnoreCase(cs.getText()))
                        {
                            buffer.append(c.getText()+" \n");
                            dupExists = true;
                        }
                    }

                }
                if(dupExists != true)
                {
                    advConstraintTblModel.addRow(c);
                }
            }
           if(buffer.length() > 0)
           {
               JOptionPane.showMessageDialog(this, "The Following Constraints already Exists:  " +
                       "\n" + buffer.toString());
           }
            return;

        }
    }

    /**
     * Enables Add to Table for Enum or Number on either radio button and never disables it.
     * saveParamBtnActionPerformed still refuses an input parameter with no values.
     */
    private void inputParamRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        String selectedType = (String)paramTypeCombo.getSelectedItem();
        System.out.println("string is" + selectedType);
        if(selectedType.equals("Enum") || selectedType.equals("Number"))
            {
                saveParamBtn.setEnabled(true);
            }
    }
    /**
     * True when some row has exactly the same joined name string and strength string. Example:
     * "A,B" at "2" duplicates "A,B" at "2" but not "B,A" at "2" or "A,B" at "3".
     */
    private boolean checkDuplicateRelations(RelationTableData newData,RelationTableModel relTableModel)
    {
       String paramName = newData.getParamName();
       String strength = newData.getStrength();
       Vector vec = relTableModel.getDataVector();
       Iterator it = vec.iterator();
       while(it.hasNext())
       {
           RelationTableData data = (RelationTableData)it.next();
           if(data.getParamName().equals(paramName))
           {
               if(data.getStrength().equals(strength))
                   return true;
           }

       }
       return false;
    }
    /**
     * Collects relation rows whose joined name is a substring of the new relation's name and whose
     * strength is lower. After a yes it removes them, firing a structure change after each
     * removal. Rows without parameter names are skipped. Every path returns false. Example: a new
     * "A,B,C" at 3 matches an existing "A,B" at 2.
     */
    private boolean checkRelations(RelationTableData newData,RelationTableModel relTableModel)
    {
       String paramName = newData.getParamName();
       String strength = newData.getStrength();
       Vector vec = relTableModel.getDataVector();
       ArrayList<RelationTableData> list = new ArrayList();
       Iterator it = vec.iterator();
       while(it.hasNext())
       {
           RelationTableData data = (RelationTableData)it.next();
           if(data.getParamNames().size() == 0)
               continue;
           if(paramName.contains(data.getParamName()) != true)
              continue;
           else
           {
               if(Integer.parseInt(data.getStrength()) < Integer.parseInt(strength))
               {
                   list.add(data);
               }
           }
       }
       if(list.size() > 0)
       {
           int proceed = JOptionPane.showConfirmDialog(this, "Some of the redundant relations will be reomved","Confirm",  JOptionPane.YES_NO_OPTION);
            if(proceed == JOptionPane.NO_OPTION)
            {
                    return false;
            }
            else
            {
               for(RelationTableData data: list)
               {
                   vec.remove(data);
                   relTableModel.fireTableStructureChanged();
               }
              return false;
            }
       }
       return false;
    }
   public JComboBox getParamTypeCombo() {
        return paramTypeCombo;
    }

   /**
    * Resets the value area for the selected type: a new self-registered list model, the type
    * label, and the enabled state of the text field, spinners and buttons. Boolean gets the fixed
    * entry "true,false" and, once, checkboxes true and false, while Enum, Range and Number clear
    * the checkboxes. Add to Table starts enabled for Boolean, and for Enum or Number only when
    * Output is selected.
    */
   public void updateSelectedDataTypeField()
   {
        String select = (String)paramTypeCombo.getSelectedItem();
        selectParamDisplay.setText(select);
        listModel = new ParamAddListModel();
        displayParamList.setModel(listModel);
        displayParamList.getModel().addListDataListener( listModel);
        if(outputParamRadioButton.isSelected() && (select.equalsIgnoreCase("Enum")||select.equalsIgnoreCase("Number")))
        {
            saveParamBtn.setEnabled(true);

        }
        else
        {
            addParamBtn.setEnabled(false);
            saveParamBtn.setEnabled(false);
        }
        if(select.equalsIgnoreCase("Boolean"))
        {
            simpleValTf.setEnabled(false);
            // Adding the entry fires intervalAdded, whose toggle may disable Add to Table while
            // the names are empty. The setEnabled(true) further down runs after it and sets the
            // final state.
            this.listModel.addElement("true,false");
            if(!checkBoxList2.getItems().contains("true"))
            {
                this.checkBoxList2.add("true",Boolean.valueOf(false));
                this.checkBoxList2.add("false",Boolean.valueOf(false));

            }
            maxSpinner.setEnabled(false);
            minSpinner.setEnabled(false);
            saveParamBtn.setEnabled(true);


        }
        else if(select.equalsIgnoreCase("Enum"))
        {
            simpleValTf.setEnabled(true);
            Vector<String> items = new Vector();
            checkBoxList2.setItems(items);
            displayParamList.setEnabled(true);
            maxSpinner.setEnabled(false);
            minSpinner.setEnabled(false);

        }
        else if(select.equalsIgnoreCase("Range"))
        {
            simpleValTf.setEnabled(false);
            Vector<String> items = new Vector();
            checkBoxList2.setItems(items);
            displayParamList.setEnabled(true);
            maxSpinner.setEnabled(true);
            minSpinner.setEnabled(true);
            // Range needs no typed text, so Add-> is enabled directly. For Enum and Number it
            // waits for simpleValTf to hold text.
            addParamBtn.setEnabled(true);

        }
        else if(select.equalsIgnoreCase("Number"))
        {
            simpleValTf.setEnabled(true);
            displayParamList.setEnabled(true);
            maxSpinner.setEnabled(false);
            minSpinner.setEnabled(false);
            Vector<String> items = new Vector();
            checkBoxList2.setItems(items);

        }
        

   }

    /**
     * Fills the form from a three-part list: index 0 holds the ParamData rows, 1 the
     * RelationTableData rows and 2 the Constraint objects. Each parameter row is added and the
     * columns refitted. An empty or null relation list adds an empty row instead, and a null
     * constraint list adds nothing.
     */
    public void setTableData(ArrayList data)
    {
        ArrayList paramDataList = (ArrayList)data.get(0);
        ArrayList relationLst = (ArrayList)data.get(1);
        ArrayList<Constraint> constraintList = (ArrayList)data.get(2);
        SystemTableModel tblModel = (SystemTableModel)getAddedParamTable().getModel();
        Iterator it = paramDataList.iterator();
        while(it.hasNext())
        {
            ParamData newData = (ParamData)it.next();
            tblModel.addRow(newData);
            setupParamTableColumns(addedParamTable, addedParamTable.getColumnModel());
        }
        RelationTableModel relTblModel = (RelationTableModel)addedRelationTable.getModel();
        if((relationLst != null) && !(relationLst.isEmpty()))
        {
            Iterator iter = relationLst.iterator();
            while(iter.hasNext())
            {
                RelationTableData newData = (RelationTableData)iter.next();
                relTblModel.addRow(newData);
            }
        }
        else
        {
            relTblModel.addEmptyRow();
        }
        if(constraintList != null)
        {
            ConstraintTableModel constrTableModel = (ConstraintTableModel)conConstraintTable.getModel();
            for(Constraint constraintData : constraintList)
            {
                constrTableModel.addRow(constraintData);
           }
        }
    }

    /**
     * Renames a parameter in every relation row that lists it. The name-list entry is replaced at
     * its index and the joined string is rewritten with String.replace. Example: "A,B" with B
     * renamed Y becomes "A,Y". The table is refreshed once, and only if a row changed.
     */
    public void modifyRelationDef(String oldName, String newName)
    {
        RelationTableModel relTblModel = (RelationTableModel)addedRelationTable.getModel();
        Vector dataVec = relTblModel.getDataVector();
        if(dataVec != null)
        {
            if(!relTblModel.hasEmptyRow())
            {
                Iterator it = dataVec.iterator();
                boolean testFire = false;
                while(it.hasNext())
                {
                    RelationTableData testData = (RelationTableData)it.next();
                    ArrayList<String> names = testData.getParamNames();
                    String parametrName = testData.getParamName();
                    int ind = names.indexOf(oldName);
                    if(ind != -1)
                    {
                       names.set(ind,newName);
                       String newStr = parametrName.replace(oldName,newName);
                       testData.setParamName(newStr);
                       testFire = true;
                    }
                }
                if(testFire)
                    relTblModel.fireTableDataChanged();
            }
        }
    }

    /**
     * Renames a parameter in each constraint that references it. The first Parameter with the old
     * name gets the new one, and every occurrence of the old name in the text is replaced.
     * Example: "B = 1" with B renamed Y becomes "Y = 1". One refresh follows if any constraint
     * changed.
     */
    public void modifyConstraintDef(String oldName, String newName)
    {
        ConstraintTableModel model = (ConstraintTableModel)conConstraintTable.getModel();
        Vector<Constraint> constraints = model.getDataVector();
        boolean testFire = false;
        if(constraints != null)
        {
            if(!model.hasEmptyRow())
            {
                for(Constraint c: constraints)
                {
                    ArrayList<Parameter> params = c.getParams();
                    int index = -1;
                    for(int i = 0; i < params.size(); i++)
                    {
                        Parameter p = params.get(i);
                        if(p.getName().equals(oldName))
                        {
                            index = i;
                            break;
                        }
                    }
                    if(index != -1)
                    {
                        Parameter oldP = params.get(index);
                        oldP.setName(newName);
                        testFire = true;
                        String text = c.getText();
                        if(text.contains(oldName))
                        {
                            String newTxt = text.replace(oldName,newName);
                            c.setText(newTxt);
                        }

                    }

                }

                if(testFire)
                    model.fireTableDataChanged();

            }
        }
    }
    
    /**
     * Checks the new name case-insensitively against each row, in both plain and out: form, and
     * shows the message itself on a match. Example: an existing "out:Speed" blocks a new "speed",
     * whether input or output. Rows with a null name are skipped.
     */
    public boolean isDuplicateParameterExists(Vector vec, String paramName)
    {
        Iterator it = vec.iterator();
        while(it.hasNext())
        {
            ParamData data = (ParamData)it.next();
            if(data.getParamName() != null && (data.getParamName().equalsIgnoreCase(paramName) ||
              data.getParamName().equalsIgnoreCase("out:"+paramName)))
            {
                JOptionPane.showMessageDialog(this,"Parameter with Name " + paramName + " "
                        + "already Exists");

                return true;
            }
        }
        return false;
    }

    /**
     * Selects the root's last child, expands it if asked, and returns the two-element path as an
     * array. The root must have at least one child.
     */
    private Object[] selectCurrentNode(DefaultTreeModel model, boolean expand)
    {
        Object[] objArray = new Object[2];
        objArray[0] = model.getRoot();
        objArray[1] = model.getChild(model.getRoot(),model.getChildCount(model.getRoot())-1);
        TreePath currentSystem = new TreePath(objArray);
        callerInstance.getSystemTree().setSelectionPath(currentSystem);
        if(expand)
            callerInstance.getSystemTree().expandPath(currentSystem);
        return objArray;
    }
    public void setParamTypeCombo(JComboBox paramTypeCombo) {
        this.paramTypeCombo = paramTypeCombo;
    }

    public JPanel getParamValuePanel() {
        return paramValuePanel;
    }

    public void setParamValuePanel(JPanel paramValuePanel) {
        this.paramValuePanel = paramValuePanel;
    }
    public JLabel getRangeValLbl() {
        return rangeValLbl;
    }

    public void setRangeValLbl(JLabel rangeValLbl) {
        this.rangeValLbl = rangeValLbl;
    }

    public JLabel getSelectParamDisplay() {
        return selectParamDisplay;
    }

    public void setSelectParamDisplay(JLabel selectParamDisplay) {
        this.selectParamDisplay = selectParamDisplay;
    }

    public JLabel getSimpleValLbl() {
        return simpleValLbl;
    }

    public void setSimpleValLbl(JLabel simpleValLbl) {
        this.simpleValLbl = simpleValLbl;
    }

    public JTextField getSimpleValTf() {
        return simpleValTf;
    }

    public void setSimpleValTf(JTextField simpleValTf) {
        this.simpleValTf = simpleValTf;
    }

    public JLabel getSysNameLbl() {
        return sysNameLbl;
    }

    public void setSysNameLbl(JLabel sysNameLbl) {
        this.sysNameLbl = sysNameLbl;
    }

    public JTextField getSysNameTf() {
        return sysNameTf;
    }

    public void setSysNameTf(JTextField sysNameTf) {
        this.sysNameTf = sysNameTf;
    }

    public JTable getAddedParamTable() {
        return addedParamTable;
    }
    public void setAddedParamTable(JTable addedParamTable) {
        this.addedParamTable = addedParamTable;
    }

    public JButton getSaveSystemToTreeBtn() {
        return saveSystemToTreeBtn;
    }

    public void setSaveSystemToTreeBtn(JButton saveSystemToTreeBtn) {
        this.saveSystemToTreeBtn = saveSystemToTreeBtn;
    }

    /**
     * Set this, together with setNodeToEdit and setModifyIndex, before using the form to edit an
     * existing system. Saving resets it to false.
     */
    public void setEditMode(boolean b)
    {
        editMode = b;
    }

    public boolean getEditMode()
    {
        return editMode;
    }

    /**
     * True while an existing tree node is being edited. It changes how ids are allocated, where
     * the default relation's removed flag and strength come from, whether the old node is replaced
     * on save, and whether closing asks about unsaved data.
     */
    private boolean editMode = false;

    
    /**
     * Maps a parameter name to its ParamData. buildParamMap fills it with every row and
     * strengthTabFocusGained with input rows only, so its contents depend on which tab was visited
     * last. ConstraintEditorManager, CustomViewImpl, the parser and file loading receive it.
     */
    private HashMap paramMap;
    private ParamTableDataChangeListener paramTableListn;
    private RelationTableDataChangeListener relTblList;
    private AdvConstraintTableDataChangeListener advConstraintTblChangeLstner;
    /**
     * Refers to the copy table's model after initComponents, because it is reassigned for
     * addedParamTable1.
     */
    private SystemTableModel tableModel;
    private RelationTableModel relTableModel;

    private String[] columnNames;
    private FireEyeMainWin callerInstance;
    /**
     * Current value list for the parameter being defined. Several methods reassign it, and some
     * re-read it from displayParamList before use.
     */
    private SystemForm.ParamAddListModel listModel;
    private boolean noConstraintRelation = false;

    private TreeNode nodeEdited;
    private int modifyIndex;
    /**
     * Counter for input parameter ids outside edit mode, reset to 0 in postInit.
     */
    private int nextId;
    /**
     * The constraint editor's document, with ExpressionEditorDocFilter installed. It is passed to
     * the validator, the editor manager and the popups.
     */
    private AbstractDocument doc;
    /**
     * ParameterValueItem entries for input parameters. They are rebuilt on each visit to the
     * Constraints tab and sorted in place by the popup handlers.
     */
    private List paramPopupData;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addParamBtn;
    private javax.swing.JButton addStrenghtBtn;
    private javax.swing.JPanel addedConstraintPanel;
    private javax.swing.JTable addedParamTable;
    /**
     * Copy of the parameter rows shown on the Constraints tab, refilled by
     * advConstraintTabFocusGained.
     */
    private javax.swing.JTable addedParamTable1;
    private javax.swing.JPanel addedParamsPanel;
    private javax.swing.JScrollPane addedRelationScrolPane;
    private javax.swing.JTable addedRelationTable;
    private javax.swing.JPanel advConstraintMainPanel;
    private javax.swing.JButton andBtn;
    private javax.swing.JTabbedPane baseSystemTabbPane;
    private javax.swing.JButton cancelBtn;
    private creator.components.CheckBoxList checkBoxList1;
    /**
     * Checkbox list of the entered values. Its checked items become the parameter's base-choice
     * values when the parameter is added to the table.
     */
    private creator.components.CheckBoxList checkBoxList2;
    private javax.swing.JButton clearExprEditorTA;
    private javax.swing.JButton conAddConstraintBtn;
    private javax.swing.JScrollPane conConstraintScrollPane;
    private javax.swing.JTable conConstraintTable;
    private javax.swing.JPanel constraintParamTypePanel;
    private javax.swing.JToolBar controlsToolBar;
    private javax.swing.JList displayParamList;
    private javax.swing.JScrollPane displayParamListScroll;
    private javax.swing.JButton divideBtn;
    private javax.swing.JButton downBtn;
    private javax.swing.JButton equalToBtn;
    private javax.swing.JLabel errorLabel;
    private javax.swing.JPanel exprEditorPanel;
    private javax.swing.JTextPane exprEditorTextPane;
    private javax.swing.JButton greaterThanBtn;
    private javax.swing.JButton greaterThanEqualBtn;
    private javax.swing.JLabel hypenLbl;
    private javax.swing.JButton impliesBtn;
    private javax.swing.JToolBar.Separator jSeparator1;
    private javax.swing.JToolBar.Separator jSeparator2;
    private javax.swing.JToolBar.Separator jSeparator3;
    private javax.swing.JToolBar.Separator jSeparator4;
    private javax.swing.JButton leftBraceBtn;
    private javax.swing.JButton lessThanBtn;
    private javax.swing.JButton lessThanEqualBtn;
    private javax.swing.JButton loadConstraintsFromFileBtn;
    private javax.swing.JSpinner maxSpinner;
    private javax.swing.JSpinner minSpinner;
    private javax.swing.JButton modifyBtn;
    private javax.swing.JButton moduloBtn;
    private javax.swing.JButton multiplyBtn;
    private javax.swing.JPanel newSysTabPane;
    private javax.swing.JButton notBtn;
    private javax.swing.JButton notEqualToBtn;
    private javax.swing.ButtonGroup operand2RGroup;
    private javax.swing.JButton orBtn;
    private javax.swing.JPanel paramDefPanel;
    private javax.swing.JList paramList;
    private javax.swing.JLabel paramListLabl;
    private javax.swing.JLabel paramNameLbl;
    private javax.swing.JTextField paramNameTf;
    private javax.swing.JScrollPane paramScrollPane;
    private javax.swing.JComboBox paramTypeCombo;
    private javax.swing.JLabel paramTypeLbl;
    private javax.swing.JPanel paramValuePanel;
    private javax.swing.JButton parameterBtn;
    private javax.swing.JButton plusBtn;
    private javax.swing.JLabel rangeValLbl;
    private javax.swing.JButton removeAdvConstraintBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JButton removeParamBtn;
    private javax.swing.JButton removeRelationBtn;
    private javax.swing.JButton rightBraceBtn;
    private javax.swing.JButton saveParamBtn;
    private javax.swing.JButton saveSystemToTreeBtn;
    private javax.swing.JScrollPane savedParamTblScrollPane;
    private javax.swing.JScrollPane savedParamTblScrollPane1;
    private javax.swing.JLabel selectParamDisplay;
    private javax.swing.JLabel selectParamLbl;
    private javax.swing.JLabel simpleValLbl;
    private javax.swing.JTextField simpleValTf;
    private javax.swing.JLabel strengthLbl;
    private javax.swing.JTextField strengthTF;
    private javax.swing.JPanel strengthTab;
    private javax.swing.JButton subtractBtn;
    private javax.swing.JLabel sysNameLbl;
    private javax.swing.JTextField sysNameTf;
    private javax.swing.JPanel systemFieldPanel;
    private javax.swing.JPanel systemNameFieldPanel;
    private javax.swing.JScrollPane textPaneScrollPane;
    private javax.swing.JButton upBtn;
    private javax.swing.JButton valuesBtn;
    private javax.swing.JRadioButton inputParamRadioButton;
    private javax.swing.JRadioButton outputParamRadioButton;
    private javax.swing.ButtonGroup inputOutputRButtonGroup;
    private javax.swing.JPanel addedParamsPanel1;

    /**
     * Written by getParameterType for Range and Number, and read when a parameter row is created.
     */
    private boolean isRange = false;

    // End of variables declaration//GEN-END:variables
    
}
