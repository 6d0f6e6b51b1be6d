/*
 * Outcome codes for a chest-open attempt: success or one failure reason.
 */
package me.elvivel.treasures.api;

public enum TreasuresChestOpenResult {
	SUCCESS,
	FAIL_NOT_ENOUGH_MONEY,
	FAIL_NOT_ENOUGH_KEYS,
	FAIL_NO_PERMISSION,
	FAIL_OTHER
}
