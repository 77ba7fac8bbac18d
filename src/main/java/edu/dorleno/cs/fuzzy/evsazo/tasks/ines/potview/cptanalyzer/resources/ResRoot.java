package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.cptanalyzer.resources;

/**
 *  Root class for this package. Required to find the resources relatively.
 *  
 */
public class ResRoot {
}
