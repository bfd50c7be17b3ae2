package com.dalravia.jake.snake;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Snake implements Serializable{
	
	public List<SnakePart> parts = new ArrayList<SnakePart>();
	
	int spColor = Color.rgb(205, 0, 50);
	int shColor = Color.rgb(255, 0, 60);
	int prevC = 0;
	int prevR = 0;
	int prevDir = 0;
	
	int dirChange = 0;
	
	public static final int NONE = 0;
	public static final int UP = 1;
	public static final int LEFT = 2;
	public static final int DOWN = 3;
	public static final int RIGHT = 4;
	
	public int direction = LEFT;
	
	public Snake(){
		//install parts
		parts.add( new SnakePart(5,3,LEFT) );
		// Constructor args are (r, c, dir), so this snake lies in row 5, columns 3 to 5, head
		// first, facing left.
		parts.add( new SnakePart(5,4,LEFT) );
		parts.add( new SnakePart(5,5,LEFT) );
	}
	
	public void setSnakeHeadColor(int r, int g, int b){
		
		shColor = Color.rgb(r, g, b);
		
	}
	
	public void eat(){
		
		// Grows into the cell the tail left on the last advance, so call eat only after advance.
		parts.add( new SnakePart(prevR, prevC, prevDir) );
		
	}
	
	public void advance(int numCols, int numRows){
		//Advance the Snake
		//Determine tail location and direction
		SnakePart head = parts.get(0);
		SnakePart last = parts.get(parts.size()-1);
		
		// Saved before the shift below overwrites the tail's position.
		prevC = last.c;
		prevR = last.r;
		prevDir = last.dir;
		
		//move the last part first
		
		//set all snake parts next location
		for(int i = parts.size()-1; i > 0; i--){
			
			// Runs from tail to head so each part copies its leader before that leader moves.
			SnakePart prevLink = parts.get( i-1 );
			SnakePart lnkInfo = parts.get( i );
			
			
			lnkInfo.c = prevLink.c;
			lnkInfo.r = prevLink.r;
			lnkInfo.dir = prevLink.dir;
		}
		
		// Both calls read the head's old position, so the head must be updated only after both.
		head.r = getNextRow(numRows);
		head.c = getNextColumn(numCols);
		head.dir = direction;
	}
	
	public boolean checkBitten(){
		//check if the snake head has bitten itself
		
		int len = parts.size();
		boolean bitten = false;
		
		//get head info
		SnakePart head = parts.get(0);
		
		// part 0 is the head itself, so start at 1
		for(int i = 1; i < len; i++){
			SnakePart p = parts.get(i);
			
			if( (p.c == head.c) && (p.r == head.r) ){
				//then there has been a collision
				bitten = true;
				break;
			}
		}
		
		return bitten;
	}
	
	public int getNextRow(int numRows){
		
		SnakePart head = parts.get(0);
		
		int hold = head.r;
		
		//step in the current direction
		if(direction == UP)
			hold -= 1;
		else if (direction == DOWN)
			hold += 1;
		
		//Check for wrap around
		
		if(hold < 0){
			// Wraps to the far edge; for example, moving up from row 0 with 20 rows gives row 19.
			hold = numRows - 1;
		}
		else if(hold > numRows - 1){
			hold = 0;
		}
		
		return hold;
	}
	
	public int getNextColumn(int numCols){
		
		SnakePart head = parts.get(0);
		
		int hold = head.c;
		
		//step in the current direction
		if(direction == LEFT)
			hold -= 1;
		else if (direction == RIGHT)
			hold += 1;
		
		//Check for wrap around
		
		if(hold < 0){
			hold = numCols - 1;
		}
		else if(hold > numCols - 1){
			hold = 0;
		}
		
		return hold;
	}
	

}
