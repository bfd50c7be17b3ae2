/*
 * Forwards touches on a gameActivity's render view to its touchDown, touchUp and touchMove
 * methods, passing the coordinates of the pointer that caused each event.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class MultiTouchHandler extends Activity implements View.OnTouchListener
{
	gameActivity ga = null;

	/**
	 * Registers itself in the constructor, so creating the handler is enough to start receiving
	 * events.
	 */
	public MultiTouchHandler( gameActivity inGa )
	{
		  View view = inGa.getRenderView();
		  view.setOnTouchListener(this);

		  ga = inGa;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
	  int action = event.getAction();
	  int actionCode = action & MotionEvent.ACTION_MASK;
	  // For ACTION_MOVE the action index is 0, so moves report the first pointer.
	  int x = (int)event.getX(event.getActionIndex());
	  int y = (int)event.getY(event.getActionIndex());

	  switch (actionCode) {
	    case MotionEvent.ACTION_DOWN:
	      // The first finger went down...
	    case MotionEvent.ACTION_POINTER_DOWN:
	      // One of the addtl fingers was placed on the screen
	      	ga.touchDown(x, y);
	      break;
	    // A cancelled gesture is reported as a touchUp.
	    case MotionEvent.ACTION_CANCEL:
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_POINTER_UP:
	      // A finger went up...
	      ga.touchUp(x, y);
	      break;

	    case MotionEvent.ACTION_MOVE:
	      ga.touchMove(x, y);
	}

	  return true;
	}

}
