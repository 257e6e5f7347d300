/*
 * Enumerates every message key of the plugin together with its built-in default text, which is
 * either a String or a List of lines. Each constant's name becomes a dotted config path through
 * getPt, and Language uses that path to look the text up in the locale files. Texts use & colour
 * codes, which Language translates. Bracketed words such as [amount] or [playername] are
 * placeholders that callers swap out by passing placeholder and value pairs.
 */
package me.Quarilor.TradeMe.Locale;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("null")
public enum LC {

    /**
     * Language replaces every !prefix! marker with the locale value found under this constant's
     * path, info.prefix.
     */
    info_prefix("&e[&aTradeMe&e] "),

    info_NoPermission("&cYou don't have permission!"),

    info_NoTargetpermission("&4Target doesn't have permission for this!"),

    info_Ingame("&cYou can use this only in game!"),

    info_NoInformation("&cCant find any information!"),

    info_FromConsole("&cYou can use this only from console!"),

    info_CantTrade("&cCant initiate trade while one of the players is sleeping"),

    info_NotOnline("&cThe player is not online!"),

    info_NoPlayer("&cCan't find player with this name!"),

    info_NoCommand("&cThere is no command by this name!"),

    info_UseInteger("&4Please use numbers!"),

    info_UseBoolean("&4Please use True or False!"),

    /**
     * [amount] stays literal until a caller passes the pair "[amount]" and a number to
     * Language.getMessage.
     */
    info_NoLessThan("&4Number can't be less than [amount]!"),

    info_NoMoreThan("&4Value can't be more than [amount]"),

    info_Spliter("&e--------------------------------------------------"),

    info_fliperSimbols("&e----------"),

    info_prevPage("&2----<< &6Prev "),

    info_prevPageGui("&6Previous page "),

    info_prevPageClean("&6Prev "),

    info_prevPageOff("&2----<< &7Prev "),

    info_prevPageHover("&7<<<"),

    info_nextPage("&6 Next &2>>----"),

    info_nextPageGui("&6Next Page"),

    info_nextPageClean("&6 Next"),

    info_nextPageOff("&7 Next &2>>----"),

    info_nextPageHover("&7>>>"),

    /**
     * [current] and [total] are separate placeholders, so a caller passing 2 and 5 for them gets
     * 2/5 with the colour codes applied.
     */
    info_pageCount("&2[current]&7/&2[total]"),

    info_pageCountHover("&2[totalEntries]"),

    error_CantChat("&cCan't chat while trading!"),

    error_CantSendCommands("&cCan't perform commands while trading!"),

    /**
     * Holds nothing but a placeholder, so the title is whatever the caller substitutes for
     * [playerDisplayName].
     */
    info_guiTradeTitle("[playerDisplayName]"),

    /**
     * From here on names carry no info_ or error_ part, so getPt leaves one-word names such as
     * NoRequests as single-level keys.
     */
    NoRequests("&eYou dont have any pending trade requests!"),

    CanceledTrade("&e[playername] canceled the trade!"),

    YouCanceledTrade("&eYou canceled trade!"),

    BlockedWorldSender("&eYour world is blacklisted for trading!"),

    BlockedWorldTarget("&eTarget world is blacklisted for trading!"),

    DifferentGameMode("&eYou cannot trade with player that are in other gamemodes!"),

    BetweenWorlds("&eCant trade between worlds!"),

    ToFar("&ePlayer is to far away from you! Max distance is &6[distance] &eblocks"),

    StillInCombat("&ePlayer [player] is still in combat, please wait [time] seconds before trading!"),

    InvIsOpen("&6[player] &ahas their inventory opened, please wait until they close it"),

    CantTradeDifGroup("&cCant trade with different player group"),

    MiddleMouse("&2Use middle mouse button to scroll through modes"),

    CantTradeOverBungge("&cCant trade with this player over bungee network"),

    CantTradeOverServers("&cCan't trade between these 2 servers: [server1] - > [server2]"),

    NotOnline("&ePlayer [playername] is not online!"),

    Vanished("&ePlayer [playername] is not online!"),

    yourSelf("&6You cant trade with your self!"),

    NotAccepting("&6[playername] &eis not accepting any trades!"),

    BlacklistedItem("&4This item is blacklisted!"),

    AlreadyTrading("&e[playername] is already trading with someone!"),

    PendingRequest("&eYou already have a pending request! Wait &6[time] &esec."),

    AlreadyRequested("&eSomeone is already offering them a trade! Wait &6[time] &esec"),

    Successful("&2Trade was successful!"),

    Failed("&cTrade failed!"),

    /**
     * Taxes_Mein maps to the path Taxes.Mein; the Taxes_ constants share the Taxes section of the
     * locale file.
     */
    Taxes_Mein(" Taxes:"),

    Taxes_BothEnabled(" &"),

    Taxes_Fixed(" [amount]"),

    Taxes_Percentage(" [amount]% ([takenamount])"),

    Taxes_Left("(&4 [amount] &e)"),

    Button_Decline_Name("&eClick to decline"),

    /**
     * The lore constants use the List constructor with an empty list, so getText returns a List
     * here rather than a String.
     */
    Button_Decline_Lore(new ArrayList<>()),

    Button_Accept_Name("&2Click to Accept offer"),

    Button_Accept_Lore(new ArrayList<>()),

    Button_Accepted_Name("&eAccepted your offer"),

    Button_Accepted_Lore(new ArrayList<>()),

    Button_Waiting_Name("&2Still hasn't accepted your offer"),

    Button_Waiting_Lore(new ArrayList<>()),

    Item_Got("&eYou have received: &6[itemlist]"),

    /**
     * [type] and [amount] describe one entry; [itemlist] in Item_Got is a different placeholder.
     */
    Item_ListFormat("&6[type]&ex&7[amount]"),

    Item_ListSeparator("&e, "),

    Item_YourInvFull("&eYour inventory doesn't have enough free space"),

    Item_TargetInvFull("&f[player] &einventory doesn't have enough free space"),

    Regions_WorldGuard_YouCanttrade("&2You can't trade in this region!"),

    Regions_WorldGuard_PlayerCanttrade("&2[playername] can't trade in this region!"),

    Regions_Residence_YouCanttrade("&2You can't trade in this residence!"),

    Regions_Residence_PlayerCanttrade("&2[playername] can't trade in this residence!");

    /**
     * Holds a String or a List of Strings depending on which constructor built the constant, so
     * callers must check the type before casting.
     */
    private Object text;

    LC(String text1) {
        this.text = text1;
    }

    LC(List<String> text1) {
        this.text = text1;
    }

    public Object getText() {
        return this.text;
    }

    /**
     * Turns every underscore into a dot: Regions_WorldGuard_YouCanttrade becomes
     * Regions.WorldGuard.YouCanttrade, which is read as nested sections in YAML.
     */
    public String getPt() {
        return this.name().replace("_", ".");
    }
}
