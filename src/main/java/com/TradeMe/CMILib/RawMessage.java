/*
 * Builds a chat line from parts and sends it as one message. Each part's text and hover have their
 * '&' codes translated before they become components. Parts keep the order they were added in, and
 * add returns this so calls chain.
 */
package com.TradeMe.CMILib;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * A chat line built from parts, each with an optional hover text and click command.
 */
public class RawMessage {

    private final List<BaseComponent> parts = new ArrayList<BaseComponent>();

    public RawMessage add(String text) {
        return add(text, null, null);
    }

    public RawMessage add(String text, String hover) {
        return add(text, hover, null);
    }

    public RawMessage add(String text, String hover, String command) {
        // A null text becomes an empty part, which still takes its place in the line and may carry
        // a hover and a click.
        TextComponent part = new TextComponent(TextComponent.fromLegacyText(CMIChatColor.translate(text == null ? "" : text)));
        if (hover != null)
            part.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(CMIChatColor.translate(hover)))));
        if (command != null)
            part.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        parts.add(part);
        return this;
    }

    public void show(CommandSender sender) {
        BaseComponent[] components = parts.toArray(new BaseComponent[0]);
        // Only players get the hover and click events; other senders see the parts' plain text
        // joined together.
        if (sender instanceof Player)
            ((Player) sender).spigot().sendMessage(components);
        else
            sender.sendMessage(TextComponent.toPlainText(components));
    }
}
