/*
 * Renders table cells as labels with alternating row backgrounds, a selection color, and a
 * distinct color for rows of a RelationTableModel marked as default relations. Given a block size,
 * the renderer draws a red outline around rows 0 to existingRows-1 and columns 1 to
 * existingColumns. A String overload reads a "text:flag" value, shows only the text and colors
 * output-parameter cells. highlightLastRow moves a SystemTableModel table's selection down one
 * row.
 */
package edu.torvilio.cse.fireeye.gui.model;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class RowCellRenderer extends DefaultTableCellRenderer
{
    // Color instance variables
    private Color whiteColor = new Color(254, 254, 254);

    private Color alternateColor = new Color(237, 243, 254);

    private Color selectedColor = new Color(61, 128, 223);
    
    private Color defaultRel= new Color(95,158,160);
    
    private Color outputParamColor =new Color (200,243,254);
    
    /*These are used for recording the existing rows and columns of a block in the display table*/
	private int existingRows =-1;
	private int existingColumns =-1;

	
	//define map for rows and row-type mapping
	HashMap <Integer,String> opmap =new HashMap<Integer,String> ();
   

    public RowCellRenderer()
    {
        super();
    }
    
    public RowCellRenderer(int existingRows, int existingColumns) {
		// Zero and -1 both become -1, which turns the outline off; any other value, negative ones
		// included, is kept as the block size.
		if (existingRows==0 || existingRows==-1){
        	this.existingRows=-1;
        }
        else{
        	this.existingRows=existingRows;
        }
        if (existingColumns==0 || existingColumns==-1){
        	this.existingColumns=-1;
        }
        else{
        	this.existingColumns=existingColumns;
        }
	}

    // Returns this JLabel object configured for the cell specified (for alternating colored or white rows)
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {

        // The superclass sets the text and also sets the border on every call, so cells outside
        // the block fall back to the default border.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if ((table.getModel()) instanceof RelationTableModel)
        {
        	RelationTableModel model = (RelationTableModel) table.getModel();
            // The row is used directly as an index into the data vector, so view and model rows
            // must line up; default-relation rows return here with foreground and border left as
            // the superclass set them.
            RelationTableData data = (RelationTableData)model.getDataVector().get(row);
            if(data.isDefaultRelation())
            {
            	setBackground(defaultRel);

            	return this;
            }
        }

		Color bg;
		if (!isSelected)
		{
			// Example: unselected row 0 gets alternateColor, row 1 gets whiteColor.
			bg = (row % 2 == 0 ? alternateColor : whiteColor);
		}
		else
		{
			bg = selectedColor;
		}
		setBackground(bg);
		
		Color fg;
		if (isSelected)
		{
			fg = Color.white;
		}
		else
		{
			fg = Color.black;
		}
		setForeground(fg);
		
		// Draw a red outline around the block of existing rows and columns
		if ((existingRows != -1)&&(existingColumns != -1)) {

			if (column==existingColumns && row<=(existingRows-1)){           
				setBorder(new MatteBorder(0,0,0, 1, Color.RED));
			}

			if (row==(existingRows-1) && column>0 && column<existingColumns){            
				setBorder(new MatteBorder(0,0,1, 0, Color.RED));
			}
			if (row==0 && column>0 && column<=existingColumns){
				setBorder(new MatteBorder(1,0,0, 0, Color.RED));
			}

			if (column==1 && row<(existingRows-1)){
				setBorder(new MatteBorder(0,1,0,0, Color.RED));
			}

			if (column==existingColumns && row==0){
				setBorder(new MatteBorder(1,0,0,1, Color.RED));
			}

			if(column==1 && row ==0){
				setBorder(new MatteBorder(1,1,0,0, Color.RED));

			}
			if(column==existingColumns && row ==existingRows-1){
				setBorder(new MatteBorder(0,0,1,1, Color.RED));

			}
			if(column==1 && row==existingRows-1){
				setBorder(new MatteBorder(0,1,1,0, Color.RED));

			}		
		}
		
        return this;
    }
    
    
    // Configures the cell from a "text:flag" value; a flag of "false" marks an output parameter
    public Component getTableCellRendererComponent(JTable table, String value, boolean isSelected, boolean hasFocus, int row, int column)
    {
    	// The value must contain a ':', otherwise values[1] fails; for "x:false" the cell shows x
    	// on outputParamColor, whether selected or not.
    	String [] values = value.toString().split(":");
    	 String isOutputParam =values[1].toString();
        super.getTableCellRendererComponent(table,values[0], isSelected, hasFocus, row, column);

        if ((table.getModel()) instanceof RelationTableModel)
        {
        	RelationTableModel model = (RelationTableModel) table.getModel();
            RelationTableData data = (RelationTableData)model.getDataVector().get(row);
            if(data.isDefaultRelation()){
            	setBackground(defaultRel);

            	return this;
            }
        }

		Color bg;
		if (!isSelected&&!(isOutputParam.equalsIgnoreCase("false")))
		{
			bg = (row % 2 == 0 ? alternateColor : whiteColor);
		}
		else if (!(isOutputParam.equalsIgnoreCase("false"))){
			bg = selectedColor;
		}
		else{
			bg =outputParamColor;
		}
		setBackground(bg);
			
		// Unlike the Object overload, every cell that reaches this line gets a full red line
		// border.
		setBorder(new LineBorder(Color.RED));

        if (isSelected)
        {
            setForeground(Color.white);
        }
        else
        {
            setForeground(Color.black);
        }

        return this;
    }
    public void highlightLastRow(JTable table, int row)
    {
        SystemTableModel tableModel = (SystemTableModel) table.getModel();
        // With 5 rows, row 4 keeps the selection on row 4 and row 2 moves it to row 3; column 0 is
        // always selected afterwards.
        int lastrow = tableModel.getRowCount();
        if (row == lastrow - 1)
        {
            table.setRowSelectionInterval(lastrow - 1, lastrow - 1);
        }
        else
        {
            table.setRowSelectionInterval(row + 1, row + 1);
        }
        table.setColumnSelectionInterval(0, 0);
    }
 
}
