/*
 * Shows one record of a data set as a two-column property sheet. Each data-set column that is not
 * hidden becomes one table row, with its caption in the first table column and its formatted value
 * in the second. setDataSet records the visible column ordinals and the cursor's current internal
 * row. Every read and write first moves the data set back to that saved row, so the sheet keeps
 * showing the same record even if the cursor moves elsewhere. Edits arrive as text, are coerced
 * into the column's type in a reused Variant, can be vetoed by the listener, and are then posted,
 * with cancel on any exception.
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**排除内部列：是结构显示
 * For cell which type is boolean,we can use the following way to get the right string which displaying :
 * Boolean aValue = dataSet.getBoolean ( column ) ;
 * string = Boolean.toString ( aValue ) ;
 */
public  class InspectorModel extends DataAwareTableModel{
	
	    /**
	     * Fixed table columns: the table's rows come from data-set columns, while these two
	     * columns always hold the caption and the value.
	     */
	    static final int VALUE_COLUMN = 1;//列值
	    static final int NAME_COLUMN  = 0;
	    private static final int COLUMN_COUNT = 2;
	    /**
	     * Row count reported while no data set is attached, so the table shows five blank rows;
	     * getValueAt returns "" for them.
	     */
	    private static final int DEFAULT_ROW_COUNT = 5;

	    /**
	     * Set by getCellEditor to whether the editor it last returned is a pick-list editor.
	     */
	    private boolean pickListEditing;
	    /**
	     * The last cell queried while the data set was read-only, so the read-only notice is
	     * raised once per new cell instead of on every query.
	     */
	    private int lastEditColumn;
	    private int lastEditRow;

	    /**
	     * Internal row captured in setDataSet; restoreCurrentRow returns the cursor here before
	     * each access.
	     */
	    private long savedInternalRow;
	    private CellEditorFactory cellEditorFactory = new CellEditorFactory();
	    /**
	     * Scratch holder for pick-list display values during findPickListValue; editValue is
	     * reused for every edit.
	     */
	    private Variant tempVariant;//临时代替变量
	    private Variant editValue;//编辑中的值
	    /**
	     * Maps a table row to a data-set column ordinal; for columns A, hidden B, C it holds {0,
	     * 2}.
	     */
	    private int[] visibleColumns;//表中所有可见列的索引值集合

	    /**
	     * Takes the widest caption among visible columns, with a floor of 30, then adds a tenth
	     * plus 10 as padding; a widest caption of 120 gives 120 + 12 + 10 = 142.
	     */
	    private int measureColumnWidth(final FontRenderContext fontRenderContext, final Font font) {
	        if(null != super.dataSet) {
	            int width = 30;
	            final ReadRow readrow = (ReadRow)  super.dataSet;
	            for(int index=0;index<visibleColumns.length;++index) {
	                final Column column = readrow.getColumn(visibleColumns [index]);
	                final Rectangle2D bounds = font.getStringBounds(column.getCaption(), fontRenderContext);
	                final int captionWidth = (int) bounds.getWidth();
	                if(captionWidth > width) {
	                    width = captionWidth;
	                }
	            }
	           return width + (width/10 + 10);
	        }
	        else {
	            // With no data set there are no captions, so the width of a fixed sample phrase is
	            // used.
	            final String s = "This is arbitrary";
	            return (int) font.getStringBounds(s, fontRenderContext).getWidth();
	        }
	    }
	    /** 以某种字体和列模板设置一个表的首选宽度 */
	    public int setPreferredSizes(final Font font, final TableColumnModel columnModel) {
	        if ((null != font) && (null != columnModel)) {
	            // Null transform with antialiasing and fractional metrics off, so widths are
	            // measured in plain untransformed units.
	            final FontRenderContext fontRenderContext = new FontRenderContext(null, false, false);
	            final TableColumn column = columnModel.getColumn(NAME_COLUMN);//设置列名列的首选宽度
	            column.setPreferredWidth(this.measureColumnWidth(fontRenderContext, font));
	            final TableColumn valueColumn = columnModel.getColumn(VALUE_COLUMN);
	            //设置列值列的首选宽度
	            final Rectangle2D bounds = font.getStringBounds("c:/program files/whatever/mydatabase.jds", fontRenderContext);
	            valueColumn.setPreferredWidth((int) bounds.getWidth());
	           return 3;
	        }
	       // When the font or the column model is null, sizing is left to the superclass.
	       return super.setPreferredSizes(font, columnModel);
	    }

	    /**  获取列编辑器 */
	    public TableCellEditor getCellEditor(final int row, final int column) {
	        // The table row selects the data-set column; the factory builds the editor from that
	        // column, and clearDataSet clears the factory.
	        final Column dataColumn = super.dataSet.getColumn(visibleColumns [row]);
	        final TableCellEditor cellEditor = this.cellEditorFactory.createEditor(super.dataSet, dataColumn);
	       this.pickListEditing = cellEditor instanceof PickListEditor;
	        return cellEditor;
	    }

	    /** 将显示值替换为可选列表中对应的值 */
	    private void findPickListValue(final PickListDescriptor pickListDescription, final Variant variant) {
	        final DataSet pickListDataSet = pickListDescription.getPickListDataSet();
	        pickListDataSet.first();
	        while (pickListDataSet.inBounds()) {
	            pickListDataSet.getVariant(pickListDescription.getPickListDisplayColumns()[0], this.tempVariant);
	            if (this.tempVariant.equals(variant)) {
	                pickListDataSet.getVariant(pickListDescription.getPickListColumns()[0], variant);
	                break;
	            }
	            pickListDataSet.next();
	        }
	    }
	   /** 强制转换类型 */
	    private final void coerceToColumnType(final Column column) {
	        final int dataType = column.getDataType();
	        // Empty text entered for a column whose type differs from the edit value's type
	        // becomes null instead of being parsed, so clearing a cell stores null.
	        if (dataType != 16 && this.editValue.getType() == 16 && this.editValue.getString().length() == 0) {
	            this.editValue.setAssignedNull();
	        }
	        // Null values skip every conversion and are stored as null.
	        if (!this.editValue.isNull()) {
	            // Pick-list translation runs before type conversion, so the user can type the
	            // displayed text and the matching key is what gets converted.
	            if (column.getPickList() != null) {
	                this.findPickListValue(column.getPickList(), this.editValue);
	            }
	            // Each case reads the current value, converts it and writes it back as the
	            // column's type; parse or conversion exceptions propagate to setValueAt's catch.
	            switch (dataType) {
	                case 16: {
	                    this.editValue.setString(this.editValue.toString());
	                    break;
	                }
	                case 3: {
	                    this.editValue.setShort((short) parseIntValue(this.editValue));
	                    break;
	                }
	                case 4: {
	                    this.editValue.setInt(parseIntValue(this.editValue));
	                    break;
	                }
	                case 5: {
	                    this.editValue.setLong(this.editValue.getAsLong());
	                    break;
	                 }
	                case 10: {
	                    this.editValue.setBigDecimal(this.editValue.getAsBigDecimal());
	                    break;
	                }
	                case 6: {
	                    this.editValue.setFloat(this.editValue.getAsFloat());
	                    break;
	                }
	                case 7: {
	                    this.editValue.setDouble(this.editValue.getAsDouble());
	                    break;
	                }
	                case 13: {
	                   this.editValue.setAsDate(this.editValue);
	                    break;
	                }
	                case 14: {
	                  this.editValue.setAsTime(this.editValue);
	                    break;
	                }
	                case 2: {
	                     this.editValue.setByte((byte) parseIntValue(this.editValue));
	                     break;
	                }
	                case 15: {
	                    this.editValue.setAsTimestamp(this.editValue);
	                    break;
	                }
	                case 11: {
	                   // Only "true", in any letter case, gives true; any other text, such as
	                   // "yes", gives false.
	                   this.editValue.setBoolean(Boolean.TRUE.toString().equalsIgnoreCase(this.editValue.toString()));
	                    break;
	                }
	                // Types not listed end up stored as null.
	                default: {
	                    this.editValue.setAssignedNull();
	                    break;
	                }
	            }
	        }
	    }
	    
	    /**
	     * Text is parsed with Integer.parseInt, so "12a" throws NumberFormatException; other types
	     * convert through getAsInt.
	     */
	    private static final int parseIntValue(final Variant variant) {
	        if (variant.getType() == 16) {
	            return Integer.parseInt(variant.getString());
	        }
	        return variant.getAsInt();
	    }

	    /** 保存修改的值 */
	    public void setValueAt(final Object value, final int row, final int column) {
	        // Restores the recorded row so setVariant changes the record being displayed.
	        this.restoreCurrentRow();
	        try {
	            final int columnIndex = this.visibleColumns [row];
	            // Every edit starts from the value's string form before coercion.
	            this.editValue.setString((value != null) ? value.toString() : null);
	            this.coerceToColumnType(super.dataSet.getColumn(columnIndex));
	            // A veto returns before setVariant, leaving the data set untouched.
	            if (super.idListener != null && !super.idListener.idChanged(super.dataSet, columnIndex, this.editValue)) {
	                return;
	            }
	            super.dataSet.setVariant(columnIndex, this.editValue);
	            // Each cell edit is posted at once rather than batched.
	            super.dataSet.post();
	        }
	        catch (Exception ex) {
	        	// Any exception discards the pending row change and reports its message to the
	        	// listener.
	        	super.dataSet.cancel();
	        	if (super.idListener != null) {
	        		super.idListener.error(ex.getMessage(), null);
	        	}
	        }
	    }

	    /**
	     * Boolean columns bypass the data set's formatting and show "true" or "false", which
	     * matches how coerceToColumnType parses them, so a value round-trips.
	     */
	    private String formatCellValue(final int columnIndex) {
	        if (super.dataSet.getColumn(columnIndex).getDataType() != 11) {
	            return super.dataSet.format(columnIndex);
	        }
	        final boolean aBoolean = super.dataSet.getBoolean(columnIndex);
	        return Boolean.toString(aBoolean);
	    }

	    /** 获取指定行列的值 */
	    public Object getValueAt(final int row, final int column) {
	        if (super.dataSet == null) {
	            return "";
	        }
	        // Reads always come from the recorded row, not from wherever the cursor was left.
	        this.restoreCurrentRow();// 恢复
	        final int columnIndex = this.visibleColumns [row];
	        switch (column) {
	            case NAME_COLUMN: {
	                return super.dataSet.getColumn(columnIndex).getCaption();
	            }
	            case VALUE_COLUMN: {
	                return this.formatCellValue(columnIndex);
	            }
	            default: {
	                return null;
	            }
	        }
	    }

	   /** 恢复到保存的内部行"savedInternalRow" */
	    private void restoreCurrentRow() {
	        // Moves only when the cursor is elsewhere, avoiding a needless reposition.
	        if (super.dataSet != null && this.savedInternalRow != super.dataSet.getInternalRow()) {
	            super.dataSet.goToInternalRow(this.savedInternalRow);
	        }
	    }
	    //判断是否为只读模式
 	    private boolean isReadOnlyDataSet() {
        if (super.dataSet == null) {
            return false;
        }
        // Read-only is a property of the storage data set behind this view; if there is none, the
        // data set counts as writable.
        final StorageDataSet storageDataSet = super.dataSet.getStorageDataSet();
        return storageDataSet != null && storageDataSet.isReadOnly();
    }

	    /** 只有值列需要显示编辑器 */
	    public boolean isCellEditable(final int row, final int column) {
	        // Rejects cells when there is no data set, when the data set is not editable, or when
	        // the model's editable flag is off; only after that is the column considered.
	        if (super.dataSet == null || !super.dataSet.isEditable() || !super.editable) {
	            return false;
	        }
	        if (column != VALUE_COLUMN) {
	            return false;
	        }
	        if (this.isReadOnlyDataSet()) {
	            // The table may ask about the same cell repeatedly, so the notice fires only when
	            // a different cell is queried.
	            if (row != this.lastEditRow || column != this.lastEditColumn) {
	                super.idListener.cannotEditReadOnlyConnection();
	            }
	            this.lastEditRow = row;
	            this.lastEditColumn = column;
	            return false;
	        }
	        // The column's own editable flag decides the result last.
	        final Column dataColumn = super.dataSet.getColumn(this.visibleColumns [row]);
	        return dataColumn.isEditable();
	    }

	    /**
	     * 返回列标题
	     */
	    public String getColumnName(final int column) {
	        switch (column) {
	            case NAME_COLUMN:
	                return Res.getString(37);
	            case VALUE_COLUMN:
	                return Res.getString(104);
	            default: {
	                return null;
	            }
	        }
	    }
	    /** 列数，值为2*/
	    public int getColumnCount() {
	        return InspectorModel.COLUMN_COUNT;
	    }
	    
	    /** 得到行数 */
	    public int getRowCount() {
	        return (super.dataSet == null) ? DEFAULT_ROW_COUNT : this.visibleColumns.length;
	    }

	    /** 获取所有的可见列索引值 */
	    private void computeVisibleColumns(final Column[] columnArray) {
	        final int length = columnArray.length;
	        int hiddenCount = 0;
	        for (int i = 0; i < length; ++i) {
	            if (columnArray[i].isHidden()) {
	                ++hiddenCount;
	            }
	        }
	        // Two passes, first counting and then filling, so the array is sized exactly; with
	        // every column hidden it is empty and the table has no rows.
	        this.visibleColumns = new int[length - hiddenCount];
	        int lastIndex = -1;
	        for (int j = 0; j < length; ++j) {
	            if (!columnArray[j].isHidden() ) {
	                this.visibleColumns[++lastIndex] = j;
	            }
	        }
	    }

	    /** 清除数据集*/
	    private void clearDataSet() {
	        // Runs after super.setDataSet(null); dropping the editor cache prevents editors built
	        // for the old columns from being reused.
	        super.dataSet = null;
	        this.cellEditorFactory.clear();
	    }

	    /** 赋予内部模型类的dataSet，并初始化 */
	    public void setDataSet(final DataSet dataSet) {
	        super.setDataSet(dataSet);
	        if (dataSet == null) {
	            this.clearDataSet();
	        }
	        else {
	            // The column set is snapshotted at attach time; a column hidden later is not
	            // reflected until setDataSet is called again. The row that is current now becomes
	            // the record this sheet shows.
	            this.computeVisibleColumns(dataSet.getColumns());
	            this.savedInternalRow = dataSet.getInternalRow();
	        }
	    }

	    public InspectorModel() {
	        // Both Variants are allocated once and reused across all edits and pick-list lookups.
	        this.editValue = new Variant();
	        this.tempVariant = new Variant();
	    }
}
