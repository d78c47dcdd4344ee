// Stand-in for the Bukkit API, which cannot be had here: colour codes as text, '§' and the code.
package org.bukkit;

/**
 * Colour codes as '§' plus a letter; stripColor here drops '§' with any character after it, unlike
 * Bukkit, which strips only valid codes.
 */
public enum ChatColor {
    GREEN('a'), YELLOW('e'), RED('c'), LIGHT_PURPLE('d'), GRAY('7'), GOLD('6'), WHITE('f');

    private static final String _CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRr";
    private final char _CODE;

    ChatColor(char code) {
        _CODE = code;
    }

    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && _CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = '\u00A7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00A7.", "");
    }

    @Override
    public String toString() {
        return "\u00A7" + _CODE;
    }
}
