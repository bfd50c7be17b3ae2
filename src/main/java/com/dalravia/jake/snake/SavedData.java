package com.dalravia.jake.snake;

import java.io.Serializable;

public class SavedData implements Serializable{
	
	static final long serialVersionUID = 0L;
	
	/**
	 * Level sizes are not read by the shown methods; each score array holds five games.
	 */
	private int[] lvlSize = {5,5,5};
	
	/**
	 * Scores are lower-is-better, so 10000 is the starting best that any real score should beat.
	 */
	int hs = 10000;
	private int[] lv1Scores = {hs,hs,hs,hs,hs};
	private int[] lv2Scores = {hs,hs,hs,hs,hs};
	private int[] lv3Scores = {hs,hs,hs,hs,hs};
	
	public boolean soundOn = true;
	
	public int getScore(int lvNum, int gmNum){
		//return a score at a particular Level and Game Number
		
		int score = -1; // the default
		// gmNum above 5 throws ArrayIndexOutOfBoundsException; level above 3 returns -1.
		if((gmNum >= 1)&&(lvNum >= 1)){
			if(lvNum == 1){
				score = lv1Scores[gmNum-1];
			}
			else if(lvNum == 2){
				score = lv2Scores[gmNum-1];
			}
			else if(lvNum == 3){
				score = lv3Scores[gmNum-1];
			}
		}
		//else, return default value
		
		return score;
	}
	
	public boolean addScore(int lvNum, int gmNum, int score){
		//add a new score to a particular Level and Game (if it is a new high score)
		
		boolean added = true; //default, cleared when the input values are not correct
		
		// Returns true even when the score was not a new best; false only for bad level or game
		// numbers.
		if((gmNum >= 1)&&(lvNum >= 1)){
			if(lvNum == 1){
				if(score < lv1Scores[gmNum-1]){
					lv1Scores[gmNum-1] = score;
				}
			}
			else if(lvNum == 2){
				if(score < lv2Scores[gmNum-1]){
					lv2Scores[gmNum-1] = score;
				}
			}
			else if(lvNum == 3){
				if(score < lv3Scores[gmNum-1]){
					lv3Scores[gmNum-1] = score;
				}
			}else {
				added = false;
			}
		} else {
			added = false;
		}
		
		return added;
	}

}
