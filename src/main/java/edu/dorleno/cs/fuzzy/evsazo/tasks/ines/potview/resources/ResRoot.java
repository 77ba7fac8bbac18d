package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.resources;

/**
 *  Root class for this package. Required to find the resources relatively.
 */
public class ResRoot {
}
