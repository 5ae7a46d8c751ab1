/*
 * Keeps one Viewer instance per class name, created by reflection on first request and reused
 * after that.
 */
package com.borland.dbtools.dsx;

import java.util.Hashtable;

class ViewerCache
{
    protected Hashtable viewerCache;

    public void clear()
    {
        viewerCache.clear();
    }

    /**
     * Returns the cached viewer for the given class name, creating and
     * caching a new instance if there is none yet.
     */
    public Viewer getViewer( String viewerName )
    {
        // If the class cannot be loaded, instantiated or cast, the stack trace is printed, null is
        // returned and nothing is cached, so a later call tries again.
        Viewer viewer = (Viewer) viewerCache.get( viewerName );

        if( viewer == null )
        {
            try
            {
                Class viewerClass = Class.forName( viewerName );
                viewer = (Viewer) viewerClass.newInstance();
                if( viewer != null )
                    viewerCache.put( viewerName, viewer );
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return( viewer );
    }

    /**
     * size is the Hashtable's initial capacity; the no-argument constructor uses 20.
     */
    public ViewerCache( int size )
    {
        super();
        viewerCache = new Hashtable( size );
    }

    public ViewerCache()
    {
        this( 20 );
    }
}
