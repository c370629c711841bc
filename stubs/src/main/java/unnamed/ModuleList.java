// Stands in for the sandbox engine: its switches, set before AppContext2.init.
package unnamed;

public class ModuleList {
    public static boolean sandboxMode;
    public static boolean debugMode;
}
