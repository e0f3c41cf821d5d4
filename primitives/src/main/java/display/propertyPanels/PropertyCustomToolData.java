/*
 * Keeps a copy of a custom tool's name, help, icon file, view description and construction
 * strings, taken when it is built. restoreInitialState writes that copy back onto the same tool
 * object. dataMatches compares two copies string by string, and getDataChanged always reports
 * true.
 */
package display.propertyPanels;

import display.CustomTool;

/** Abstracts all properties for custom tools
 *
 */
public class PropertyCustomToolData extends PropertyData {

    CustomTool ct;
    String nameStr;
    String helpStr;
    String iconFileStr;
    String viewDescrStr;
    String viewConstructStr;

    public PropertyCustomToolData(CustomTool ct) {
       this.ct = ct;
       // The copy taken here is what restoreInitialState later writes back; calling
       // storeCustomToolData again replaces it.
       storeCustomToolData(ct);
    }

    public CustomTool getCT() {
        return ct;
    }

    @Override
    public boolean getDataChanged() {
        return true;
    }

    public void storeCustomToolData(CustomTool ct) {
        nameStr = ct.getNameStr();
        helpStr = ct.getHelpStr();
        iconFileStr = ct.getIconFileStr();
        viewDescrStr = ct.getViewDescriptionString();
        viewConstructStr = ct.getConstructionString();
    }

    @Override
    public void restoreInitialState() {
        // Writes onto the tool passed to the constructor, using whatever strings the last store
        // call saved.
        ct.setNameStr(nameStr);
        ct.setHelpStr(helpStr);
        ct.setIconFileStr(iconFileStr);
        ct.setViewDescriptionString(viewDescrStr);
        ct.setConstructionString(viewConstructStr);
     }

   @Override
    public boolean dataTypeMatches(PropertyData data) {
       return (data instanceof PropertyCustomToolData);
   }

      @Override
      public boolean dataMatches(PropertyData data) {
          if (!(data instanceof PropertyCustomToolData))
              return false;

          // equals is called on this copy's strings, so a null string here throws
          // NullPointerException.
          PropertyCustomToolData ctdata = (PropertyCustomToolData) data;

          // no object's label or pen is stored for a tool: compare the tool's own strings
          return (nameStr.equals(ctdata.nameStr) &&
                  helpStr.equals(ctdata.helpStr) &&
                  iconFileStr.equals(ctdata.iconFileStr) &&
                  viewDescrStr.equals(ctdata.viewDescrStr) &&
                  viewConstructStr.equals(ctdata.viewConstructStr));
      }

    @Override
    public String toString() {
        // The view description and construction strings are left out.
        return "customTool data - \n" +
                "  nameStr = " + nameStr + ", helpStr = " + helpStr + "," + "\n" +
                "  iconFileStr = " + iconFileStr;
    }
}
