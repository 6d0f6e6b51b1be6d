/* Stand-in for the Bukkit API's ChatColor: only the colour code translation. */
package org.bukkit;

public final class ChatColor {
    private ChatColor() {
    }

    /** Turns altColorChar into § where a colour or format code follows it. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
                chars[i] = '§';
            }
        }
        return new String(chars);
    }
}
