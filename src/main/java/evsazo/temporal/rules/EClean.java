/*
 * Two standalone passes rewrite tab-separated data files at fixed absolute paths. cleanStage1
 * copies a file line by line, turning each single quote into '|' and, between quote pairs, commas
 * into '-' and spaces into '_'. cleanStage2 loads a table, copies all its columns into a new
 * table, adds a LOP2 column made from the first three characters of each LOP6 value plus '|', and
 * writes the result to a new file.
 */
package evsazo.temporal.rules;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;

import table.Column;
import table.Table;

import util.TableReader;
import util.TableWriter;

/**
 * Cleans up the tabular data files.
 */
public class EClean
    {
    /**
     * The main method.
     * @param p_args The command line parameters.
     * @throws Exception If reading or writing the data fails.
     */
    public static void main(String[] p_args) throws Exception
        {
        // Only the second stage runs here; cleanStage1 is invoked from nowhere in this class.
        cleanStage2();

        System.out.println("Finished.");
        }
    
    public static void cleanStage1() throws Exception
        {
        BufferedReader reader = new BufferedReader(new FileReader(new File("D:\\dev\\projects\\InfoMiner2\\data\\customer\\edis\\edis.tab")));
        BufferedWriter writer = new BufferedWriter(new FileWriter(new File("D:\\dev\\projects\\InfoMiner2\\data\\customer\\edis\\edis-clean.tab")));
        
        String strLine = null;
        while((strLine = reader.readLine()) != null)
            {
            StringBuffer buffer = new StringBuffer();
            // Tracks whether the scan is between an opening and a closing quote; the state resets
            // for every line, so quotes are paired per line only.
            boolean blnInsideString = false;
            for(int i=0, iMax = strLine.length(); i<iMax; i++)
                {
                char c = strLine.charAt(i);
                
                // Each quote flips the state and is itself written as '|'. Example: a,'x y,z',b
                // becomes a,|x_y-z|,b, so commas and spaces inside quoted values no longer act as
                // separators.
                if (c == '\'')
                    {
                    blnInsideString = !blnInsideString;
                    buffer.append('|');
                    }
                else
                    {
                    if (blnInsideString)
                        {
                        if (c == ',')
                            {
                            buffer.append('-');
                            }
                        else if (c == ' ')
                            {
                            buffer.append('_');
                            }
                        else
                            {
                            buffer.append(c);
                            }
                        }
                    else
                        {
                        buffer.append(c);
                        }
                    }
                }

            writer.write(buffer.toString());
            // Lines are always terminated with "\n", whatever the platform's line separator.
            writer.write("\n");
            }
        
        
        // Flushing before close makes sure the buffered output reaches the file before the reader
        // is released.
        writer.flush();
        writer.close();
        reader.close();
        }
    
    public static void cleanStage2() throws Exception
        {
        TableReader  reader = null;
        
        reader = new TableReader(new FileReader(new File("D:\\dev\\projects\\EvsaZo2\\data\\customer\\edis\\edis-clean-proj.tab")));
        reader.setChars(2, ",");
        
        Table srcTable = new Table("source");        
        srcTable.read(reader);
        reader.close();
        // autoType runs after the whole table is read and the reader is closed.
        srcTable.autoType();
        
        System.out.println("read " + srcTable.getColumnCount()+ " column(s)");
        
        Table newTable = new Table(srcTable.getName());
        
        int iColCount = srcTable.getColumnCount();
        for(int i=0; i<iColCount; i++)
            {
            // Each column is cloned rather than reused, and added in source order, so the new
            // table keeps the original column positions with LOP2 appended last.
            Column col = (Column)srcTable.getColumn(i).clone();
            newTable.addColumn(col);
            }
        
        // The source data must contain a column named LOP6; the loop below reads its values as
        // strings.
        Column colLop6 = newTable.getColumn("LOP6");
        
        // The new column is created with as many rows as LOP6, so every index the loop writes
        // exists.
        newTable.addColumn(new Column("LOP2", null, colLop6.getRowCount()));
        Column colLop2 = newTable.getColumn("LOP2");
        
        
        int iRowCount = colLop6.getRowCount();        
        for(int i=0; i<iRowCount; i++)
            {
            String strLop6 = (String)colLop6.getValueAt(i);
            
            // Every LOP6 value must be a non-null string of at least three characters, or
            // substring throws and the run aborts. Example: ABCDEF becomes ABC|.
            colLop2.setValueAt(strLop6.substring(0,3) + "|", i);
            }
           
        
        TableWriter writer = new TableWriter(new FileOutputStream(new File("D:\\dev\\projects\\EvsaZo2\\data\\customer\\edis\\edis-clean-proj-LOP2.tab")));
        writer.setChars("\n, ?");
        newTable.write(writer);
        writer.close();
        
        
        }
    }
