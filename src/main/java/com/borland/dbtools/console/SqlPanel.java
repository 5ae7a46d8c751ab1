/*
 * Hosts a SqlBean above a lower panel and points the bean at the JDBC connection behind the data
 * source module's mirror cache. buildLayout fetches the shared module and lays out both areas, and
 * updateDatabase, reached through onComponentShown, gives the bean a new Database whenever the
 * panel is showing and a cache and driver exist.
 */
package com.borland.dbtools.console;

import com.borland.dbtools.jdbcx.sqlpanel.SqlBean;
import com.borland.dbtools.metadata.JdbcMetaDataDriver;
import com.borland.dbtools.metadata.MetaDataCache;
import com.borland.dbtools.metadata.MetaDataDriver;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.sql.dataset.Database;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

public class SqlPanel extends JPanel
{
	/**
	 * Data set containing all of the DataSources.
	 */
	StorageDataSet dataSourceSet;

	/**
	 * Object to get a handle to the mirror cache and to the current data table.
	 */
	DataSourceModule dataModule;

	GridBagLayout gridLayout;
	JPanel lowerPanel;
	SqlBean sqlBean;
	BorderLayout borderLayout = new BorderLayout();

	/**
	 * Does nothing while the panel is hidden or when there is no mirror cache or driver, so the
	 * bean keeps whatever database it had. The driver is cast to JdbcMetaDataDriver, so any other
	 * driver type throws ClassCastException here.
	 */
	void updateDatabase()
	{
		if (isShowing())
		{
			MetaDataCache cache = dataModule.getMirrorCache();

			if (cache != null)
			{
				MetaDataDriver driver = cache.getMetaDataDriver();
				if (driver != null)
				{
					Database database = new Database();

					database.setJdbcConnection(((JdbcMetaDataDriver) driver).
						getConnection());
					sqlBean.setDatabase(database);
				}
			}
		}
	}

	void onComponentShown(ComponentEvent componentEvent)
	{
		updateDatabase();
	}

	void buildLayout() throws Exception
	{
		dataModule = DataSourceModule.getDataModule();
		dataSourceSet = dataModule.getDataSourceTable();

		lowerPanel.setLayout(gridLayout);

		setLayout(new GridBagLayout());
		this.addComponentListener(new SqlPanelComponentListener(this));

		// Weight 1.0 in both directions gives the SQL bean all extra space, while the lower
		// panel's weighty of 0 keeps it at its preferred height.
		add(sqlBean, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
										   GridBagConstraints.CENTER,
										   GridBagConstraints.BOTH,
										   new Insets(0, 0, 0, 0), 0, 0));
		add(lowerPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0,
											  GridBagConstraints.SOUTHEAST,
											  GridBagConstraints.BOTH,
											  new Insets(0, 0, 0, 0), 0, 0));
	}

	public SqlPanel()
	{
		// The components are created before buildLayout, which lays them out; an exception there
		// is only printed, leaving the panel partly built and the divider unset.
		sqlBean = new SqlBean();
		lowerPanel = new JPanel();
		gridLayout = new GridBagLayout();
		try
		{
			buildLayout();
			sqlBean.setDividerLocation(.55);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
