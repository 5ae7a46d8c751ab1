package com.borland.dbtools.dsx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.borland.datastore.DataStore;
import com.borland.datastore.DataStoreConnection;
import com.borland.datastore.SqlHelp;
import com.borland.dx.dataset.DataSetException;
import org.junit.After;
import org.junit.Test;

/** Users and rights: the first administrator, the users list, and a password the store then asks for. */
public class ExplorerUsersTest {
  private Explorer x;

  @After
  public void tearDown() throws Exception {
    if (x != null)
      x.close();
  }

  @Test
  public void addsAnAdministratorAndListsIt() throws Exception {
    x = Explorer.start();
    String path = x.newStore("users.jds");
    DataStore store = x.controller.getSelectedDataStore();

    x.answer(AdminPasswordDialog.class, d -> {
      d.nameField.setText("boss");
      d.passwordField.setText("s3cret");
      d.confirmPasswordField.setText("s3cret");
      d.onSubmit(null);
    });
    String[] listed = new String[1];
    x.answer(AdminUsersDialog.class, d -> {
      listed[0] = d.userDataSet.getRowCount() + " " + d.getUserName();
      d.onClose(null);
    });
    x.run(() -> x.controller.administerUsers());

    assertEquals("1 boss", listed[0]);
    assertTrue(store.isProtected());
    DataStore other = new DataStore();
    other.setFileName(path);
    other.setUserName("boss");
    other.setPassword("wrong");
    try {
      other.open();
      other.close();
      throw new AssertionError("opened with a wrong password");
    }
    catch (DataSetException expected) {
      assertEquals(2030, expected.getErrorCode());
    }
  }

  /** Editing a user's rights checks one box and clears another: both changes reach the store. */
  @Test
  public void editingRightsGrantsAndRevokesInOneSave() throws Exception {
    x = Explorer.start();
    x.newStore("rights.jds");
    DataStore store = x.controller.getSelectedDataStore();
    x.answer(AdminPasswordDialog.class, d -> {
      d.nameField.setText("boss");
      d.passwordField.setText("s3cret");
      d.confirmPasswordField.setText("s3cret");
      d.onSubmit(null);
    });
    x.answer(AdminUsersDialog.class, d -> d.onClose(null));
    x.run(() -> x.controller.administerUsers());
    ((DataStoreConnection)store).addUser(null, "ann", "pw", 0x28);

    x.answer(AddEditUserDialog.class, d -> {
      d.createCheck.setSelected(false);
      d.dropCheck.setSelected(true);
      d.onOk(null);
    });
    x.answer(AdminUsersDialog.class, d -> {
      for (d.userDataSet.first(); !"ann".equals(d.getUserName()); d.userDataSet.next())
        ;
      d.onEdit(null);
      d.onClose(null);
    });
    x.run(() -> x.controller.administerUsers());

    assertEquals(0x30, SqlHelp.getGrantedUserRights(store, 2));
  }
}
