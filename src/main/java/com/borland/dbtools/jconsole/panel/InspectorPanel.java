/*
 * Hosts a DataAwareTable backed by an InspectorModel in the left side of a split pane, inside a
 * scroll pane, with an empty right panel using BorderLayout. The data-set, editable and listener
 * calls all forward to the table, so the panel holds no data state of its own. reset detaches the
 * current data set through setDataSet(null).
 */
package com.borland.dbtools.jconsole.panel;

import com.borland.dbtools.jconsole.model.IdChangedListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class InspectorPanel extends  JSplitPane implements DataSetAware {
	private JScrollPane scrollPane = new JScrollPane();	
	private BorderLayout layout;
	//显示dataset内容区
	private JPanel rightPanel;
	//表中数据
	private DataAwareTable table ;
	

	/** 布局界面组件 */
	private void layoutComponents() throws Exception {
		rightPanel.setLayout(layout);
		this.add(scrollPane, JSplitPane.LEFT);
		// Placing the table in the viewport lets long column lists scroll.
		scrollPane.getViewport().add(table, null);
		
		this.add(rightPanel, JSplitPane.RIGHT);
		// Puts the divider 400 pixels from the left edge.
		this.setDividerLocation(400);
	}
	

  /** 注册IdChanged事件监听 */
   public void  setIdChangedListener(final IdChangedListener idChangedListener) {
           table.setIdChangedListener(idChangedListener);
   }
   /** 调用DataAwareTable的setEditable() */
   public void setEditable(final boolean b) {
           table.setEditable( b);
   }

   /** 调用DataAwareTable的getDataSet() */
   public DataSet getDataSet() {
           return table.getDataSet();
   }
   /** 调用DataAwareTable的setDataSet() */
   public void setDataSet(final DataSet dataSet) {	   
           table.setDataSet(dataSet);
   }
   
   /** 清空数据集 */
   public void reset() {
           this.setDataSet(null);
   }
   /** 构造器 */
   public InspectorPanel() {
	   // The table and the right panel must exist before layoutComponents uses them; layout
	   // exceptions are printed, not thrown, so construction always completes.
	   table = new DataAwareTable( new InspectorModel());
	   rightPanel = new JPanel();
	   layout = new BorderLayout();
	    try {
	        layoutComponents();
	        }
	        catch (Exception e) {
	    	e.printStackTrace();
	        }
   }
}
