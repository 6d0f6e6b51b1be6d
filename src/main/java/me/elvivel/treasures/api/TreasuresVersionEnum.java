/*
 * Server version constants from 1.8 through 1.11.
 */
package me.elvivel.treasures.api;

public enum TreasuresVersionEnum {
	v1_8,v1_9,v1_9_4,v1_10,v1_11
}
