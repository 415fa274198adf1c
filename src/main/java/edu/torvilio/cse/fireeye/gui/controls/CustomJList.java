/*
 * A single-column list with fixed row height, single selection and alternating row shading.
 * setData and setScrollData wrap a List in a Model and measure entries through the installed
 * renderer to fix one cell width. Measuring stops once the width reaches the grandparent
 * container's maximum width. Each method records that width, sets the visible row count and
 * installs the model last. The renderer shows CustomDisplayItem entries by their display text.
 * Other values are passed through SystemForm.removeHtmlData and shown bold when the raw text
 * contains "<b>".
 */
package edu.torvilio.cse.fireeye.gui.controls;

import edu.torvilio.cse.fireeye.gui.SystemForm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

public class CustomJList extends JList {
    /**
     * Amount taken off each RGB channel on even rows for CustomDisplayItem entries; the next
     * constant is used for other values. Math.abs keeps small channels valid: a channel of 3 minus
     * 12 gives 9 rather than a negative value that Color would reject.
     */
    private static final int DARKER_COLOR_COMPONENT = 5;
    private static final int VALUE_DARKER_COLOR_COMP= 12;
    private int                         fixedItemHeight;
    private int                         maxVisibleRowCount;
    private int                         valueScrollMaxWidth=0;
    private int                         paramScrollMaxWidth=0;

    public CustomJList(int maxVisibleRowCount, MouseListener mouseListener) {
        this.maxVisibleRowCount = maxVisibleRowCount;
        addMouseListener(mouseListener);
        setLayoutOrientation(JList.VERTICAL);
        // Rows use the font height but at least 16 pixels; for example, a 13-pixel font still
        // gives 16-pixel rows.
        setFixedCellHeight(fixedItemHeight = Math.max(16, getFontMetrics(getFont()).
                                                      getHeight()));
        setFocusable(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // setData and setScrollData measure widths with getCellRenderer, so they depend on this
        // renderer being installed.
        setCellRenderer(new DisplayItemRenderer());
    }
    
    

	/*
	 * Get the widest value cell width
	 */
	public int getValueScrollMaxWidth() {
		return valueScrollMaxWidth;
	}
	
	/*
	 * Set the widest value cell width
	 */
	public void setValueScrollMaxWidth(int valueScrollMaxWidth) {
		this.valueScrollMaxWidth = valueScrollMaxWidth;
	}
	
	
	/*
	 * Get the widest parameter cell width
	 */
	public int getParamScrollMaxWidth() {
		return paramScrollMaxWidth;
	}
	
	/*
	 * Set the widest parameter cell width
	 */
	public void setParamScrollMaxWidth(int paramScrollMaxWidth) {
		this.paramScrollMaxWidth = paramScrollMaxWidth;
	}
   

    public class DisplayItemRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
        	Font boldFont = null;
        	Font plainFont = null;
        	SystemForm form= new SystemForm();
        	
        	plainFont = new Font("Tahoma", Font.PLAIN, 10);
        	// The bold font is derived from the plain one, so both are 10-point Tahoma.
        	boldFont = plainFont.deriveFont(Font.BOLD);  
        	
            // super applies the list's default colours, border and font; the code below overrides
            // the colours and text.
            super.getListCellRendererComponent(list, value, index, isSelected,
                                               cellHasFocus);
            if (value instanceof CustomDisplayItem) {
                CustomDisplayItem item = (CustomDisplayItem) value;
                Color bgColor;
                Color fgColor;
                if (isSelected) {
                    bgColor = list.getSelectionBackground();
                    fgColor = list.getSelectionForeground();
                } else {
                    bgColor = list.getBackground();
                    // Indexes 0, 2, 4 and so on get the darker shade; selected rows keep the
                    // selection colours.
                    if ((index % 2) == 0) {
                        bgColor =
                                new Color(Math.abs(bgColor.getRed() - DARKER_COLOR_COMPONENT),
                                          Math.abs(bgColor.getGreen() -
                                                   DARKER_COLOR_COMPONENT),
                                          Math.abs(bgColor.getBlue() -
                                                   DARKER_COLOR_COMPONENT));
                    }
                    
                    fgColor = list.getForeground();
                }
                // This is a reference comparison, so an equal colour held in a different Color
                // object is still set again.
                if (getBackground() != bgColor)
                    setBackground(bgColor);
                if (getForeground() != fgColor)
                    setForeground(fgColor);
               
                System.out.println("text is **************" + item.getDisplayText());
                // This branch keeps the list font that super applied.
                setText(item.getDisplayText());
            } else {
            	
                Color bgColor;
                Color fgColor;
                if (isSelected) {
                    bgColor = list.getSelectionBackground();
                    fgColor = list.getSelectionForeground();
                } else {
                    bgColor = list.getBackground();
                    if ((index % 2) == 0) {
                        bgColor =
                                new Color(Math.abs(bgColor.getRed() - VALUE_DARKER_COLOR_COMP),
                                          Math.abs(bgColor.getGreen() -
                                        		  VALUE_DARKER_COLOR_COMP),
                                          Math.abs(bgColor.getBlue() -
                                        		  VALUE_DARKER_COLOR_COMP));
                    }
                    fgColor = list.getForeground();
                }
                if (getBackground() != bgColor)
                    setBackground(bgColor);
                if (getForeground() != fgColor)
                    setForeground(fgColor);               
                
                
                  // The bold test reads the raw value, while the text shown is the output of
                  // removeHtmlData.
                  if(value.toString().contains("<b>"))
                  {
                	  
                	  setFont(boldFont);
                  }
                  else
                  {
                	  setFont(plainFont);
                	  
                  }
                	 
                setText(form.removeHtmlData(value.toString()));
            }
            return this;
        }
    }

    /**
     * A null list leaves the current model untouched. The list must sit two containers deep, as a
     * JList in a JScrollPane does, or getParent().getParent() fails.
     */
    void setData(List data) {
        if (data != null) {
            Model m = new Model(data);
            ListCellRenderer renderer = getCellRenderer();
            int lmSize = data.size();
            int width = 0;
            int maxWidth = getParent().getParent().getMaximumSize().width;
            boolean stop = false;
            for (int index = 0; index < lmSize; index++) {
                Object value = m.getElementAt(index);
                Component c = renderer.getListCellRendererComponent(this, value, index, false, false);
                Dimension cellSize = c.getPreferredSize();
                // width tracks the widest preferred width so far. With maxWidth 200 and widths 80,
                // 150 and 230, measuring stops at the third entry with width 230. Later entries
                // are never measured, and the result can exceed maxWidth.
                if (cellSize.width > width) {
                   width = cellSize.width;
                   if (width >= maxWidth)
                       stop = true;
                }
                if (stop)
                    break;
            }
            setFixedCellWidth(width);
            setValueScrollMaxWidth(width);
            // For example, 3 entries with a maximum of 8 show 3 rows, and 20 entries show 8. An
            // empty list gives 0 rows and width 0.
            int visibleRowCount = Math.min(lmSize, maxVisibleRowCount);
            setVisibleRowCount(visibleRowCount);

            // The model is installed after sizing, so the list first lays out with the final width
            // and row count.
            setModel(m);
        }
    }
    
    void setScrollData(List data) {
    	SystemForm form= new SystemForm(); 
    	
    	if (data != null) {
            Model m = new Model(data);
            ListCellRenderer renderer = getCellRenderer();
            int lmSize = data.size();
            int width = 0;
            int maxWidth = getParent().getParent().getMaximumSize().width;
            boolean stop = false;
            for (int index = 0; index < lmSize; index++) {
                Object value = m.getElementAt(index);
               
                // The renderer receives the stripped String, so every entry is measured through
                // the non-item branch. The width is stored as paramScrollMaxWidth rather than
                // valueScrollMaxWidth.
                value=form.removeHtmlData(value.toString());
                
                Component c = renderer.getListCellRendererComponent(this, value, index, false, false);
                Dimension cellSize = c.getPreferredSize();
                if (cellSize.width > width) {
                   width = cellSize.width;
                   if (width >= maxWidth)
                       stop = true;
                }
                if (stop)
                    break;
            }
            setFixedCellWidth(width);
            setParamScrollMaxWidth(width);
            
            int dataSize=CustomLayout.DATA_SIZE;
            int visibleRowCount = 0;
            
            // A positive CustomLayout.DATA_SIZE takes the place of the list size. For example,
            // DATA_SIZE 5, 12 entries and a maximum of 8 show 5 rows.
            if(dataSize > 0)
            {
            	visibleRowCount = Math.min(dataSize, maxVisibleRowCount);
            }
            else
            {
            	visibleRowCount = Math.min(lmSize, maxVisibleRowCount);
            }
            
            setVisibleRowCount(visibleRowCount);

            setModel(m);
        }
    }

    /**
     * The List reference is stored without copying. Later changes to it appear in the list without
     * any change events being fired. getElementAt returns null for an index out of range instead
     * of throwing.
     */
    private final class Model extends AbstractListModel {
        public Model(List data) {
            this.data = data;
        }

        public int getSize() {
            return data.size();
        }

        public Object getElementAt(int index) {
            return index >= 0 && index < data.size() ? data.get(index) : null;
        }

        List data;
    }
}
