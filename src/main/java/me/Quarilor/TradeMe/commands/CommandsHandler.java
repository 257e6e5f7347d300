/*
 * Routes each /trade invocation. No arguments, or "?" / "help" with an optional page, shows paged
 * help. A first argument that names a loadable Cmd class in the sibling list package runs that
 * subcommand after permission and argument-count checks. Otherwise one or two arguments go to
 * makeOffer. The constructor scans the plugin jar once to fill CommandList with command names and
 * priorities, which help and GetCommands then read. The static stage and msg act as a shared gate:
 * a non-zero stage blocks both subcommands and offers, logs msg and reports that no command was
 * found.
 */
package me.Quarilor.TradeMe.commands;

import com.TradeMe.CMILib.PageInfo;
import com.TradeMe.CMILib.RawMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import me.Quarilor.TradeMe.Locale.LC;
import me.Quarilor.TradeMe.TradeMe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CommandsHandler implements CommandExecutor {

    private static final String label = "trade";

    /**
     * Static and assigned in the constructor, so getClass and getCmdClass resolve nothing until a
     * handler has been constructed.
     */
    private static String packagePath = "";

    /**
     * Lowercase names listed here are kept out of CommandList, so they are missing from help and
     * from GetCommands.
     */
    private static final List<String> hidenCommands = new ArrayList<String>();

    /**
     * Shared across all handlers: any non-zero value makes onCommand skip both subcommands and
     * offers, and log msg instead.
     */
    public static int stage = 0;
    public static String msg = "";

    public HashMap<Player, Boolean> muteList = new HashMap<Player, Boolean>();
    /**
     * Maps a command's class simple name to its CAnnotation priority; fillCommands fills it once,
     * during construction.
     */
    Map<String, Integer> CommandList = new HashMap<String, Integer>();
    private List<Class<?>> CommandClasses = new ArrayList<Class<?>>();
    protected TradeMe plugin;

    public CommandsHandler(TradeMe plugin) {
        this.plugin = plugin;
        // Must be set before fillCommands runs, because the scan looks in this package plus
        // ".list".
        packagePath = this.getClass().getPackage().getName() + ".list";
        fillCommands();
    }

    /**
     * Dispatches in a fixed order: help, then a subcommand class, then the stage gate, then an
     * offer. Each branch returns, so only one of them runs.
     */
    @SuppressWarnings("deprecation")

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String CommandLabel, String[] args) {

        if (args.length == 0)
            return help(sender, 1);

        if ((args.length == 1 || args.length == 2) && (args[0].equalsIgnoreCase("?") || args[0].equalsIgnoreCase("help"))) {
            int page = 1;
            if (args.length == 2) {
                try {
                    // A non-numeric page stops with info_UseInteger, and a number below 1 is
                    // clamped, so "/trade help 0" shows page 1.
                    page = Integer.parseInt(args[1]);
                } catch (NumberFormatException e) {
                    plugin.sendMessage(sender, LC.info_UseInteger);
                    return true;
                }
            }
            if (page < 1)
                page = 1;
            return help(sender, page);
        }

        String cmdName = args[0].toLowerCase();
        // Returns a fresh Cmd instance, or null when no class of that lowercase name is a Cmd in
        // the list package; null falls through to the code below.
        Cmd cmdClass = getCmdClass(cmdName);

        if (cmdClass != null && stage == 0) {

            // Players get the no-permission text as a RawMessage, and the same text is also sent
            // to the console.
            if (!hasCommandPermission(sender, cmdName)) {
                if (sender instanceof Player) {

                    RawMessage message = new RawMessage();
                    message.add(plugin.getMsg(LC.info_NoPermission), "&2" + CommandLabel + "me.command." + cmdName);
                    message.show(sender);

                    ConsoleCommandSender c = Bukkit.getServer().getConsoleSender();
                    plugin.sendMessage(c, plugin.getMsg(LC.info_NoPermission));
                } else
                    plugin.sendMessage(sender, plugin.getMsg(LC.info_NoPermission));
                return true;
            }

            String[] reduceArgs = reduceArgs(args);

            // A trailing "?", as in "/trade accept ?", prints the usage with its explanation lines
            // instead of running the command.
            if (reduceArgs.length > 0 && reduceArgs[reduceArgs.length - 1].equals("?")) {
                sendUsage(sender, cmdName);
                return true;
            }

            // Each annotated method of the command class can veto the call. The checks use regVar
            // for players and consoleVar for everyone else, counted against the arguments after
            // the subcommand name.
            Method[] methods = cmdClass.getClass().getMethods();

            for (Method method : methods) {
                if (!method.isAnnotationPresent(CAnnotation.class))
                    continue;
                CAnnotation annotation = method.getAnnotation(CAnnotation.class);

                if (sender instanceof Player) {
                    int[] pi = annotation.regVar();
                    List<Integer> params = new ArrayList<Integer>();
                    boolean showHelp = true;
                    // Any negative entry turns off exact matching; without one, the argument count
                    // must appear in the list.
                    for (int i : pi) {
                        if (i < 0)
                            showHelp = false;
                        params.add(i);
                    }
                    int parAmount = reduceArgs.length;
                    boolean allowed = true;

                    // A 666 entry rejects every player with info_FromConsole before any counts are
                    // checked.
                    if (params.contains(666)) {
                        plugin.sendMessage(sender, plugin.getMsg(LC.info_FromConsole));
                        return true;
                    }
                    // Trace for regVar {1, 2}: two arguments are listed, so the call is allowed;
                    // three are not, and with no negatives the exact-match rule rejects it. For
                    // regVar {-1}: one argument hits -1 and is refused, while any other count
                    // passes. A -100 entry also refuses zero arguments.
                    if (params.contains(-parAmount))
                        allowed = false;
                    if (params.contains(parAmount))
                        allowed = true;
                    if (params.contains(-100) && parAmount == 0)
                        allowed = false;

                    if (showHelp && !params.contains(parAmount))
                        allowed = false;

                    if (!allowed) {
                        // Sends the short usage, without the explanation, named by the class's
                        // simple name.
                        sendUsage(sender, cmdClass.getClass().getSimpleName(), false);
                        return true;
                    }
                } else {
                    int[] pi = annotation.consoleVar();
                    List<Integer> params = new ArrayList<Integer>();
                    boolean showHelp = true;
                    for (int i : pi) {
                        if (i < 0)
                            showHelp = false;
                        params.add(i);
                    }
                    int parAmount = reduceArgs.length;
                    boolean allowed = true;

                    // The same rules as above, applied with consoleVar; here a 666 entry answers
                    // with info_Ingame.
                    if (params.contains(666)) {
                        plugin.sendMessage(sender, plugin.getMsg(LC.info_Ingame));
                        return true;
                    }
                    if (params.contains(-parAmount))
                        allowed = false;
                    if (params.contains(parAmount))
                        allowed = true;
                    if (params.contains(-100) && parAmount == 0)
                        allowed = false;

                    if (showHelp && !params.contains(parAmount))
                        allowed = false;

                    if (!allowed) {
                        sendUsage(sender, cmdClass.getClass().getSimpleName(), false);
                        return true;
                    }
                }
            }

            // When perform returns false the short usage is sent; true is still returned, so
            // Bukkit prints no usage of its own.
            if (!cmdClass.perform(plugin, sender, reduceArgs))
                sendUsage(sender, cmdName, false);
            return true;
        }

        // Check if error message is from the trade system
        if (stage != 0) {
            // msg goes to the console log, and the sender only sees info_NoCommand.
            plugin.consoleMessage(msg);
            plugin.sendMessage(sender, LC.info_NoCommand);
            return true;
        }

        // No command. Try to make offer
        if (args.length == 1) {
            // Returning false makes Bukkit print the usage text registered for the command.
            if (plugin.getActions().makeOffer(sender, args[0], false, false))
                return true;
            return false;
        } else if (args.length == 2) {
            boolean simple = false;
            // A second argument of "-s", in any case, sets the simple flag; any other second
            // argument is ignored.
            if (args[1].equalsIgnoreCase("-s"))
                simple = true;
            if (plugin.getActions().makeOffer(sender, args[0], simple, false))
                return true;
            return false;
        }
        // Three or more arguments that name no subcommand end here.
        plugin.sendMessage(sender, LC.info_NoCommand);
        return true;
    }

    /**
     * Drops the subcommand name: ["accept", "x"] becomes ["x"], and a single argument gives an
     * empty array.
     */
    private static String[] reduceArgs(String[] args) {
        if (args.length <= 1)
            return new String[0];
        return Arrays.copyOfRange(args, 1, args.length);
    }

    /**
     * Non-players always pass; players need either the trademe.command.* wildcard or the node for
     * the lowercase command name.
     */
    private static boolean hasCommandPermission(CommandSender sender, String cmdName) {
        if (!(sender instanceof Player))
            return true;

        if (sender.hasPermission("trademe.command.*"))
            return true;

        return sender.hasPermission("trademe.command." + cmdName);
    }

    /**
     * Builds "/trade <name>" in CommandColor, then switches to VariableColor and appends the
     * command's help.args text when the locale has that key.
     */
    private String getUsage(String cmdName) {
        StringBuilder sb = new StringBuilder();
        sb.append(plugin.getLM().getMessage("command.help.output.CommandColor"));
        sb.append('/').append(label).append(' ');
        sb.append(cmdName);

        sb.append(plugin.getLM().getMessage("command.help.output.VariableColor"));

        String path = "command." + cmdName + ".help.args";
        if (plugin.getLM().containsKey(path))
            sb.append(' ').append(plugin.getLM().getMessage(path));

        return sb.toString();
    }

    public void sendUsage(CommandSender sender, String cmdName) {
        sendUsage(sender, cmdName, true);
    }

    /**
     * Always sends the usage line and the description line. showHelp adds the explanation, which
     * the locale may hold as a list (sent one line at a time) or as a single string.
     */
    public void sendUsage(CommandSender sender, String cmdName, boolean showHelp) {
        String msg = (ChatColor.YELLOW + plugin.getLM().getMessage("command.help.output.usage")).replace("%usage%", getUsage(cmdName));
        plugin.sendMessage(sender, msg);
        plugin.sendMessage(sender, plugin.getLM().getMessage("command.help.output.helpPageDescription", "[description]", plugin.getLM().getMessage("command." + cmdName + ".help.info")));

        if (showHelp) {
            if (plugin.getLM().containsKey("command." + cmdName + ".help.explanation")) {
                if (!plugin.getLM().isString("command." + cmdName + ".help.explanation")) {
                    for (String oneLine : plugin.getLM().getMessageList("command." + cmdName + ".help.explanation")) {
                        plugin.sendMessage(sender,
                            plugin.getLM().getMessage("command.help.output.explanation", "[explanation]", oneLine));
                    }
                } else
                    plugin.sendMessage(sender, plugin.getLM().getMessage("command.help.output.explanation", "[explanation]", plugin.getLM().getMessage("command." + cmdName + ".help.explanation")));
            }
        }
    }

    /**
     * Lists only the commands the sender may use, in the map's iteration order, with pagination
     * pointing to "/trade ?".
     */
    protected boolean help(CommandSender sender, int pagenum) {

        // Shadows the field with the permission-filtered copy. An empty result means no command is
        // permitted, and help ends with info.NoPermission.
        Map<String, Integer> CommandList = GetCommands(sender);
        if (CommandList.size() == 0) {
            plugin.sendMessage(sender, plugin.getLM().getMessage("info.NoPermission"));
            return true;
        }
        plugin.sendMessage(sender, plugin.getLM().getMessage("command.help.output.title"));
        PageInfo pi = new PageInfo(7, CommandList.size(), pagenum);
        // i counts every entry from 0; the loop stops once i passes the page end and skips entries
        // before the page start.
        int i = -1;
        for (Map.Entry<String, Integer> one : CommandList.entrySet()) {
            i++;
            if (i > pi.getEnd())
                break;
            if (!pi.isInRange(i))
                continue;

            String line = plugin.getLM().getMessage("command.help.output.cmdInfoFormat")
            .replace("[command]", getUsage(one.getKey()))
            .replace("[description]", plugin.getLM().getMessage("command." + one.getKey() + ".help.info"));

            plugin.sendMessage(sender, line);
        }
        plugin.ShowPagination(sender, pi.getTotalPages(), pagenum, "/trade ?");
        return true;
    }

    /**
     * Collects simple class names in the package from every URL of the plugin's class loader,
     * which must be a URLClassLoader. A NullPointerException during the scan becomes
     * ClassNotFoundException, and a URL that cannot convert to a URI is skipped.
     */
    public static List<String> getClassesFromPackage(String pckgname) throws ClassNotFoundException {
        List<String> retval = new ArrayList<String>();
        try {
            URL[] urls = ((URLClassLoader) TradeMe.class.getClassLoader()).getURLs();
            for (URL url : urls) {
                try {
                    retval.addAll(getClassesInSamePackageFromJar(pckgname, url.toURI().getPath()));
                } catch (URISyntaxException e) {
                }
            }
        } catch (NullPointerException x) {
            throw new ClassNotFoundException(pckgname + " does not appear to be a valid package (Null pointer exception)");
        }
        return retval;
    }

    /**
     * Reads the jar's entries and returns the names of classes whose path starts with the package
     * path. Any exception ends the scan with the names found so far, and the jar is closed in
     * finally.
     */
    private static List<String> getClassesInSamePackageFromJar(String packageName, String jarPath) {
        JarFile jarFile = null;
        List<String> classes = new ArrayList<String>();
        try {
            jarFile = new JarFile(jarPath);
            Enumeration<JarEntry> en = jarFile.entries();
            while (en.hasMoreElements()) {
                JarEntry entry = en.nextElement();
                String entryName = entry.getName();
                // Converted inside the loop, but after the first pass no dots are left, so later
                // passes change nothing.
                packageName = packageName.replace(".", "/");
                if (entryName != null && entryName.endsWith(".class") && entryName.startsWith(packageName)) {
                    // For example, "me/Quarilor/TradeMe/commands/list/accept$1.class" becomes
                    // "accept". Inner classes therefore add the outer name again, and the map in
                    // fillCommands merges these duplicates.
                    entryName = entryName.replace(packageName, "")
                    .replace(".class", "")
                    .replace("/", "");
                    if (entryName.contains("$"))
                        entryName = entryName.split("\\$")[0];
                    classes.add(entryName);
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (jarFile != null)
                    jarFile.close();
            } catch (Exception e) {
            }
        }
        return classes;
    }

    /**
     * A null sender returns every registered command; otherwise, commands the sender lacks
     * permission for are dropped. The result is a new map, so callers cannot change CommandList
     * through it.
     */
    public Map<String, Integer> GetCommands(CommandSender sender) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        for (Map.Entry<String, Integer> one : CommandList.entrySet()) {
            if (sender != null && !hasCommandPermission(sender, one.getKey()))
                continue;
            map.put(one.getKey(), one.getValue());
        }
        return map;
    }

    /**
     * Loads each scanned name as a class; a class counts as a command once getMethods finds a
     * method carrying CAnnotation.
     */
    public Map<String, Integer> fillCommands() {
        List<String> classes = new ArrayList<String>();

        HashMap<String, Class<?>> map = new HashMap<String, Class<?>>();

        try {
            classes = getClassesFromPackage(packagePath);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // getClass returns null for names that don't resolve, and those are skipped; repeated
        // names collapse into one map key.
        for (String name : classes) {
            Class<?> cl = getClass(name);
            if (cl == null)
                continue;
            map.put(name, cl);
        }

        for (Map.Entry<String, Class<?>> pair : map.entrySet()) {
            Method[] methods = pair.getValue().getMethods();
            for (Method method : methods) {
                if (!method.isAnnotationPresent(CAnnotation.class))
                    continue;
                // The class is recorded before the hidden check, so hidden commands still appear
                // in getCommandClasses.
                CommandClasses.add(pair.getValue());

                String name = pair.getKey();
                // Skip hidden commands
                if (hidenCommands.contains(name.toLowerCase()))
                    continue;

                // The first annotated method found supplies the priority, and break stops the scan
                // for this class.
                CommandList.put(name, method.getAnnotation(CAnnotation.class).priority());
                break;
            }
        }
        return CommandList;
    }

    /**
     * Looks up packagePath plus the lowercase name, so only lowercase class names resolve; any
     * failure gives null.
     */
    private static Class<?> getClass(String cmdName) {
        Class<?> c = null;
        try {
            c = Class.forName(packagePath + "." + cmdName.toLowerCase());
        } catch (ClassNotFoundException | IllegalArgumentException | SecurityException e) {
            // returning null will simply say that command isn't found.
        }
        return c;
    }

    /**
     * Needs a public no-argument constructor and a Cmd implementation. Any reflection failure, or
     * a class that isn't a Cmd, yields null, which onCommand treats as no such subcommand.
     */
    private static Cmd getCmdClass(String cmdName) {
        Cmd cmd = null;
        Class<?> c = null;
        try {
            c = Class.forName(packagePath + "." + cmdName.toLowerCase());
            if (Cmd.class.isAssignableFrom(c))
                cmd = (Cmd) c.getConstructor().newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
            | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
            | SecurityException e) {
            // returning null will simply say that command isn't found.
        }
        return cmd;
    }

    /**
     * Orders entries by ascending priority into a LinkedHashMap, so iteration keeps that order.
     * Collections.sort is stable, so entries with equal priorities keep their incoming order.
     */
    private static Map<String, Integer> sort(Map<String, Integer> map) {
        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (o1.getValue()).compareTo(o2.getValue());
            }
        });

        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>();
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        return sortedMap;
    }

    public List<Class<?>> getCommandClasses() {
        return CommandClasses;
    }

    public String getLabel() {
        return label;
    }
}
