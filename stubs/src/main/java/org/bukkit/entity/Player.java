// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

/** A player who joins with health 20, food 20, saturation 5, no fire and no effects. */
public class Player extends CommandSender {

	private double health = 20;
	private int foodLevel = 20;
	private float saturation = 5;
	private int fireTicks;
	private final AttributeInstance maxHealth = new AttributeInstance();
	private final List<PotionEffect> effects = new ArrayList<>();

	public Player(String name, Set<String> permissions) {
		super(name, permissions);
	}

	public void setHealth(double health) {
		// Bukkit also refuses negative health; this stub checks only the upper bound.
		if (health > maxHealth.getValue())
			throw new IllegalArgumentException("Health above max health");
		this.health = health;
	}

	/**
	 * Gives the max-health instance for any attribute asked, where Bukkit keeps one per attribute.
	 */
	public AttributeInstance getAttribute(Attribute attribute) {
		return maxHealth;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects);
	}

	public void removePotionEffect(String type) {
		effects.removeIf(effect -> effect.getType().equals(type));
	}

	/** Health 5, food 5, saturation 0, on fire and poisoned. */
	public void hurt() {
		health = 5;
		foodLevel = 5;
		saturation = 0;
		fireTicks = 100;
		effects.add(new PotionEffect("POISON"));
	}

	@Override
	public String toString() {
		return getName() + ": health " + health + ", food " + foodLevel + ", saturation " + saturation
				+ ", fire ticks " + fireTicks + ", effects " + effects.size();
	}
}
