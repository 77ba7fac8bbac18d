package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.ruleview.resources;

/**
 * Rule Viewer resource class.
 */
public class ResRoot {

}
