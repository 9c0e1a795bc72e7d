// Stand-in for the Bukkit API (not the real server API): the chat colours SpotVip uses, each
// written as the section sign and the colour's code.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
