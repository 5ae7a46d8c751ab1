/*
 * Worker thread that saves a data source's pending metadata changes off the event thread, then
 * disposes the modal wait dialog on the Swing event thread so the blocked show() call in
 * DataSourceNode.doSave returns.
 */
package com.borland.dbtools.jconsole.node;

import java.awt.Dialog;

import javax.swing.SwingUtilities;

class SaveRunner extends Thread {

	/**
	 * Set by doSave before start(); read only once the save has finished.
	 */
	Dialog dialog;

	private final DataSourceNode node;

	public void run() {
		try {
		DataSourceNode.modelOf(node).saveMetaDataChanges();
		} finally {
		SwingUtilities.invokeLater(new Runnable() {

			private final SaveRunner runner;
			{
				runner = SaveRunner.this;
			}

			public void run() {
				runner.dialog.dispose();
			}
		});
		}
	}

	SaveRunner(DataSourceNode datasourcenode) {
		node = datasourcenode;
	}
}
