/*
 * Declares a two-way copy between a model and its GUI, with a boolean flag naming the direction.
 */
package de.evbedex.gui.propertypages.intf;

public interface IDataExchange
{
  // ***************************************************************************
  //
  // Data
  //
  // ***************************************************************************

  public static final boolean MODEL_TO_GUI = true;
  /**
   * Defined as the negation, so the constants always differ: true copies model to GUI, false the
   * reverse.
   */
  public static final boolean GUI_TO_MODEL = !MODEL_TO_GUI;

  // ***************************************************************************
  //
  // Public
  //
  // ***************************************************************************

  public boolean  doDataExchange(boolean bModelToGui);
  
}
