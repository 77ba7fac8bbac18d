package de.evbedex.table.io;

import de.evbedex.table.common.intf.IAttribute;
import de.evbedex.table.common.intf.IRelationSchema;
import de.evbedex.table.flat.PreTuple;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class CsvTableReader {

    private BufferedReader reader = null;
    private char chFieldSep = ' ';
    private IRelationSchema m_schema = null;
    private Discretizer m_dz = null;

    public CsvTableReader(File f, char s, IRelationSchema sch) 
        throws Exception {
        this.chFieldSep = s;
        this.m_schema = sch;
        this.reader = new BufferedReader(new FileReader(f));
        reader.readLine(); // skip header
    }

    public void setDiscretizer(Discretizer dz) {
        this.m_dz = dz;
    }

    public PreTuple nextTuple() throws ImporterException {
        String line = null;
        try {
            while (true) {
                line = this.reader.readLine();
                if (line == null) {
                    this.reader.close();
                    return(null);
                }
                if (line.length() == 0)
                    continue;
                break;
            }
        } catch (IOException ioE) {
            throw new ImporterException(ioE.getMessage());
        }
        // parse tuple
        Vector<String> vValues = CsvTableReader.split(line, 
            this.chFieldSep, '"', "UNK");
        // discretize (if necesary)
        if (m_dz != null)
            m_dz.discretize(vValues, this.m_schema);
        // construct pretuple
        PreTuple ptup = new PreTuple();
        for (int i=0, size=vValues.size(); i<size; i++) {
            IAttribute attr = this.m_schema.attribute(i);
            if (attr == null && i == (vValues.size()-1)) {
                // last item - weight
                ptup.setWeight(new Integer(
                    vValues.get(i)).intValue());
            }
            else
                ptup.setValue(attr, vValues.get(i));
        }
        return(ptup);
    }

    public static Vector<String> split(String s, char cSep, char cQ, 
        String sNull) {

        final char NULL = '\u0000'; // marks the end of the line
        final char SEPARATOR = cSep;
        final char QUOTE = cQ;
        final int S_BEGIN = 0;
        final int S_ALPHA = 1;
        final int S_IN_QUOTE = 2;
    
        char cCurr;
        int nCharType = 0;
        int nState = S_BEGIN;
        String sItem;
    
        Vector<String> oSplit = new Vector<String>();
        StringBuffer oCurrItem = null;
    
        for (int i=0; i<=s.length(); i++) {
            cCurr = (i<s.length())?(s.charAt(i)):(NULL);
            if (cCurr == SEPARATOR)
                nCharType = 1;
            else if (cCurr == QUOTE)
                nCharType = 2;
            else if (Character.isWhitespace(cCurr))
                nCharType = 4;
            else if (cCurr == NULL)
                nCharType = 5;
            else
                nCharType = 3;
    
            switch (nState) {
                case S_BEGIN:
                switch (nCharType) {
                    case 1: // separator, EOL 
                    case 5:
                    // empty tuple value: add the null placeholder
                    oSplit.add(sNull); 
                    nState = S_BEGIN;
                    break;
                    case 2: // Quotes (begin)
                    nState = S_IN_QUOTE;
                    oCurrItem = new StringBuffer();
                    break;
                    case 3: // Alpha
                    oCurrItem = new StringBuffer();
                    oCurrItem.append(cCurr);
                    nState = S_ALPHA;
                    break;
                    case 4: // Whitespace
                    break; // ignore
                }
                break; // case S_BEGIN:
    
                case S_ALPHA:
                switch (nCharType) {
                    case 1: // separator, EOL 
                    case 5:
                    // S_ALPHA ==> found end of token
                    sItem = oCurrItem.toString().trim();
                    // tuple-value found: add new one
                    oSplit.add(sItem);
                    oCurrItem = null;
                    nState = S_BEGIN;
                    break;
                    case 2: // Quotes (begin)
                    nState = S_IN_QUOTE;
                    oCurrItem = new StringBuffer();
                    break;
                    case 3: // Alpha
                    case 4: // Whitespace
                    oCurrItem.append(cCurr);
                    break;
                }
                break; // case S_ALPHA:
    
                case S_IN_QUOTE:
                switch (nCharType) {
                    case 1: // separator, alpha, whitespace
                    case 3:
                    case 4:
                    oCurrItem.append(cCurr);
                    break;
                    case 5:
                    // ERROR
                    System.out.println("ERROR: found EOL while " +
                        "nState==IN_QUOTE!");
                    oSplit.add(oCurrItem.toString().trim());
                    break;
                    case 2: // Quotes (end)
                    nState = S_ALPHA;
                    break;
                }
                break; // case S_IN_QUOTE:

                default:
                break;
            } // switch nState
        } // for i

        return(oSplit);
    }

}
