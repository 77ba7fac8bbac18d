/*
 * Holds a reference to a clusters file and hands it back unchanged; nothing here reads the file.
 */
package evsazo.utils;

import java.io.File;

/**
 * Wrapper around clusters file.
 */
public class ClustersInfo
{
    private File m_fClusters;

    public ClustersInfo (File fClusters)
    {
        m_fClusters = fClusters;
    }

    public File getClustersFile ()
    {
        return m_fClusters;
    }
}
