/*
 * Wraps a File so that Java serialization carries the file's contents, not only its path.
 * writeExternal writes the plain file name and an exists flag, then the bytes as chunks, each
 * preceded by true, and ends with false. readExternal reads that same sequence back and writes the
 * bytes into a file of that name in the OS temp dir. A deserialized SFile therefore points at a
 * local copy. The other constructors mirror those of File.
 */
package evsazo.remote;

import de.evbedex.NUtils;

import evsazo.core.tasks.OSDependentStuff;

import java.io.Externalizable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URI;

public class SFile implements Externalizable
{
    private File m_file = null;

    /**
     * Public no-arg constructor that Externalizable deserialization needs; m_file stays null until
     * readExternal sets it.
     */
    public SFile ()
    {
    }

    public SFile (File file)
    {
        m_file = file;
    }

    public SFile (File f, String sSub)
    {
        m_file = new File (f, sSub);
    }

    public SFile (String pathname, String child)
    {
        m_file = new File (pathname, child);
    }

    public SFile (String pathname)
    {
        m_file = new File (pathname);
    }

    public SFile (URI uri)
    {
        m_file = new File (uri);
    }

    public String getName ()
    {
        return m_file.getName ();
    }

    public boolean exists ()
    {
        return m_file.exists ();
    }

    public void readExternal (ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        System.out.println ("SFile.readExternal");
        // keep only the plain name so the file stays inside the temp dir
        m_file = new File (OSDependentStuff.getTempDir (), new File (in.readUTF ()).getName ());
        // A false flag means the sender's file was absent; m_file then names a temp file that is
        // never created.
        if (!in.readBoolean ())
        {
            // File did not exist...
            return;
        }
        FileOutputStream fos = new FileOutputStream (m_file);

        // Each true marker precedes one byte-array chunk; the false written after the last chunk
        // ends the loop.
        while (in.readBoolean ())
        {
            byte[] byReadChunk = (byte[]) in.readObject ();

            fos.write (byReadChunk);
        }

        fos.flush ();
        fos.close ();
    }

    public void writeExternal (ObjectOutput out) throws IOException
    {
        System.out.println ("SFile.writeExternal");
        out.writeUTF (m_file.getName ());
        out.writeBoolean (m_file.exists ());

        if (!m_file.exists ())
        {
            // File did not exist...
            return;
        }

        // Reads in 32768-byte (0x8000) pieces and sends each with its read count nRead; for
        // example, a 40000-byte file goes as 32768 bytes and then 7232 bytes.
        byte[] byReadBuffer = new byte[0x8000];
        int nRead = 0;
        FileInputStream fis = new FileInputStream (m_file);

        while ((nRead = fis.read (byReadBuffer)) != -1)
        {
            out.writeBoolean (true);
            out.writeObject (NUtils.copyOf (byReadBuffer, nRead));
        }
        fis.close ();
        // Terminating false that the loop in readExternal waits for.
        out.writeBoolean (false);
    }

    public String toString ()
    {
        return m_file.getAbsolutePath ();
    }

    public String getAbsolutePath ()
    {
        return m_file.getAbsolutePath ();
    }

    public File toFile ()
    {
        return m_file;
    }
}
