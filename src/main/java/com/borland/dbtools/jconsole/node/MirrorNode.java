/*
 * Tree node for one mirror, labelled by its name, that switches the metadata viewer to that
 * mirror's panel when activated. It also holds an id and a primary flag: a negative id makes
 * isNew() true, so a node built with -1 counts as new and one built with 0 or more does not. The
 * constructor stores primaryId as the id and b as the primary flag.
 */
package com.borland.dbtools.jconsole.node;

import com.borland.dbtools.isql.DataSourceModel;
import com.borland.dbtools.jconsole.primetime.ConsoleIcons;
import com.borland.dbtools.jconsole.viewer.MetaDataViewer;

import javax.swing.Icon;

public class MirrorNode extends ConsoleNode {

    boolean activateInViewer(MetaDataViewer viewer) {
        // The mirror's name, taken from the user object, tells the viewer which mirror panel to
        // show.
        viewer.selectMirrorPanel(getUserObject().toString());
        return true;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isNew() {
        return id < 0;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return getUserObject().toString();
    }

    Icon getIcon() {
        return ConsoleIcons.ICON_MIRROR;
    }
    private boolean primary;
    private long id;

    public MirrorNode(String name, long primaryId, boolean b, DataSourceModel model) {
        super(name, model, false);
        this.id = primaryId;
        this.primary = b;
    }
}
