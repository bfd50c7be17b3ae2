/*
 * Holds the snake game's process-wide static state: display density, sound and orientation flags,
 * the current level and game counters, and the loaded save objects, along with helpers that work
 * on them. Each public read or save method first sets the shared fields saveObjectType and
 * saveObjectName, then calls a private reader or writer that switches on them, so two such calls
 * must not run at the same time. The plain variants use the activity's private files, while the SD
 * variants build absolute paths under the external storage root. The pixel and dp converters
 * divide by or scale with xDpi and yDpi, so these must be set first.
 */
package com.dalravia.jake.snake;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalravia.jake.framework.Pixmap;
import com.dalravia.jake.framework.Sound;
import com.dalravia.jake.framework.impl.AndroidFileIO;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class gameGlobals {

	//flags
	public static boolean freeGame = false;
	
	//global variables
	public static int sdkVersion = 11;
	public static int W = 0;
	public static int H = 0;
	/**
	 * Both start at 0 and must be filled from the display metrics before getDpW or getDpH is
	 * called, because those divide by them.
	 */
	public static float xDpi = 0;
	public static float yDpi = 0;
	public static int density = 0;
	public static boolean doNotDie = false;
	public static OrientationState oriState = OrientationState.landscape;
	/**
	 * Private so that every change goes through toggleSoundFlag or setSoundFlag; playGameSound
	 * reads it to decide whether a sound plays at all.
	 */
	private static boolean soundOn = false;
	public static String prefStr = "com.swfgames.jake.snake.app";
	public static ForceOrientation forceOri = ForceOrientation.none;			 
	public static boolean FirstPass = true;
	public static ScreenRes screenRes =ScreenRes.noRes; 
	public static MemoryStatus memoryStatus = MemoryStatus.GoodMemory;  
	public static int heapSize = 0;
	public static boolean levelSelectVisible = false;
	public static Bitmap.Config cfg = Bitmap.Config.ARGB_8888;
	public static Pixmap.PixmapFormat pfg = Pixmap.PixmapFormat.ARGB8888;

	
	static int curSpeed; 
	static boolean gameStarted;
	static AndroidFileIO fileIO = null;
	static String fileName = "jakesnake.txt";
	static String signInName = null;
	static int curLevel = 0; //the level the user is on
	static int gameNumber = 0; //the game number the user is on in a level
	static GameState curState = GameState.noState; //The state of the game
    static int maxLevels = 3; //maximum user levels 
    static int maxGames = 5;  //maximum number of games per level
	public static List<CustomGame> games = new ArrayList<CustomGame>(); //List of loaded games
	static boolean diaFlag = true;
	static boolean debugMode = true;
	static int dbInt = 0;
	static Context ctx = null;
	public static SavedData savedData = null;
	/**
	 * Used as the file name in the activity's private storage for the SavedData object, by both
	 * readSavedData and saveSavedData.
	 */
	public static String SAVEDDATANAME = "savedDataJakeSnake";
	public static String CUSTOMGAMELIST = "cgames";
	public static CustomGameList cusGameList = null;
	public static CustomGame cusGame = null;
	/**
	 * Together with saveObjectName, this describes the pending request that ReadObjects,
	 * ReadObjectsSD, WriteObjects and WriteObjectsSD act on, and it is overwritten by every public
	 * read or save call.
	 */
	public static SaveObjectType saveObjectType = SaveObjectType.noType;
	public static String saveObjectName = "";
	
	enum GameState
	{
		noState, playState, winnerState, loserState, errorState, quitState 
	}

	public static enum ForceOrientation
	{
	  none, portrait, landscape
	}

	public enum OrientationState
	{
		noState, portrait, landscape
	}

	public enum ScreenRes 
	{
	   noRes, lowRes, medResSm, medRes500, medRes700, medResLg, tvRes, highRes, xhighRes, xxhighRes
	}

	public enum MemoryStatus 
	{
	   noStatus, NoMemory, UltraLowMemory, LowMemory, GoodMemory
	}

	public enum SaveObjectType
	{
	  noType, customGameType, customGameListType, savedDataType
	}
	

	//Increments the game and level selection
	public static void IncrementGame()
	{
		// In free mode the level cap is one lower. For example, with maxGames 5 and maxLevels 3,
		// level 3 game 5 becomes game 6, which rolls over to game 1 of level 4, and that is then
		// clamped back to level 3 game 5. Free mode clamps at level 2 instead.
		int mxLevels = maxLevels;
		if(freeGame) mxLevels = mxLevels-1;  //if using the free game mode
		gameNumber++;
		if (gameNumber > maxGames)
		{
			gameNumber = 1;
			curLevel++;
		}
		if (curLevel > mxLevels)
		{
			curLevel = mxLevels;
			gameNumber = maxGames;
		}
	}
	
	//decrements the game and level selection
	public static void DecrementGame()
	{
		// Steps back one game and crosses into the previous level when needed. For example, level
		// 2 game 1 becomes level 1 game 5, while level 1 game 1 stays at game 1 because the level
		// never drops below 1 here.
		gameNumber--; 
		if (gameNumber < 1) 
		{ 
			if (curLevel > 1) //if not at level one, subtract a level and reset game number
			{ 
				gameNumber = maxGames; 
				curLevel--; 
			} 
			else //if at level 1 keep the game number at the minimum
			{ 
				gameNumber = 1; 
			} 
		}
	}
	
	public static String getCustomGameName(int inLevel, int inGame)
	{
		// For example, level 2 game 3 gives "cg2x3".
		String name = "cg" + Integer.toString(inLevel) + "x" + Integer.toString(inGame);
		return name;
	}

	public static float getDpW(int pix)
	{
		// The dp value is pix * 160 / xDpi. For example, 100 px at an xDpi of 320 gives 50 dp.
		float dp = (pix*DisplayMetrics.DENSITY_DEFAULT)/xDpi;
		return dp;
	}
	
	public static int getPixW(int dpX)
	{
		// The value is truncated toward zero. For example, 10 dp at an xDpi of 240 gives 2400 /
		// 160 = 15 px, and 10 dp at 250 gives 15.625, which becomes 15.
		int pixels = (int)((xDpi*dpX)/DisplayMetrics.DENSITY_DEFAULT);
		return pixels;
	}
	
	public static float getDpH(int pix)
	{
		// Same formula as getDpW, but it uses the vertical density yDpi.
		float dp = (pix*DisplayMetrics.DENSITY_DEFAULT)/yDpi;
		return dp;
	}
	
	public static int getPixH(int dpY)
	{
		// Same as getPixW, but with yDpi, and it also truncates.
		int pixels = (int)((yDpi*dpY)/DisplayMetrics.DENSITY_DEFAULT);
		return pixels;
	}

	public static void Log(String Key, String Mess)
	{
		// The key serves as the tag and is also repeated at the start of the message, so filtered
		// output still shows it.
		Log.d(Key, Key + " - " + Mess);
	}

	static void playGameSound(Sound snd, int vol)
	{
		if (soundOn)
		{
			snd.play(vol);
		}
	}

	static void toggleSoundFlag()
    {
        soundOn = !soundOn;
    }
    
    static void setSoundFlag(boolean value)
    {
        soundOn = value;
    }
    
    static boolean getSoundFlag()
    {
        return soundOn;
    }
  	
    static void setOrientationFlag(boolean value)
    { 
      if (value) 
      {
    	  oriState = OrientationState.portrait;
      }
      else
      {
    	  oriState = OrientationState.landscape;
      }
    }
	
    public static void logHeap(String mess) 
    {
        // The native heap byte counts are divided by 1024 * 1024 (1048576) to give megabytes with
        // two decimals.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1024*1024));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("SFW", "debug. =================================");
        Log.d("SFW", "debug. " + mess);
        Log.d("SFW", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        // For the Java heap, the long division happens before wrapping in Double, so these figures
        // are whole megabytes printed as, for example, "12.00".
        Log.d("SFW", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576L)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576L)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576L)) + "MB free)");
    }	
	
    public static boolean readCustomGameListSD(Activity act)
    {
    	// This has to be set before ReadObjectsSD runs, since that method decides from it which
    	// field to fill.
    	saveObjectType = SaveObjectType.customGameListType;
		// The external storage root is created if it is absent, so that the path in saveObjectName
		// has an existing parent.
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		boolean exist = (new File(path)).exists();
		if (!exist)
		{
			new File(path).mkdirs();
		}
		saveObjectName = path + CUSTOMGAMELIST;
    	return ReadObjectsSD(act);
    }
    
    public static boolean readCustomGameSD(Activity act, String cgName)
    {
    	saveObjectType = SaveObjectType.customGameType;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		boolean exist = (new File(path)).exists();
		if (!exist)
		{
			new File(path).mkdirs();
		}
		saveObjectName = path + cgName;
        return ReadObjectsSD(act);
    }
    
    private static boolean ReadObjectsSD(Activity act)
    {
	    ObjectInputStream objectInputStream = null;
	    try 
	    {
	    	// Any class outside the allowed list raises InvalidClassException. That is an
	    	// IOException, so it lands in the IOException handler below and the method returns
	    	// false.
	    	objectInputStream = new ObjectInputStream(new FileInputStream(saveObjectName))
	    	{
	    		// Other apps can write shared storage, so only the classes of a saved game are read.
	    		@Override
	    		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	    		{
	    			if (!Arrays.asList(CustomGameList.class.getName(), CustomGame.class.getName(), Snake.class.getName(), SnakePart.class.getName(),
	    					ArrayList.class.getName(), byte[][].class.getName(), byte[].class.getName()).contains(desc.getName()))
	    				throw new InvalidClassException(desc.getName(), "not part of a saved game");
	    			return super.resolveClass(desc);
	    		}
	    	};
	        // Only the list and single-game types are handled here. Any other type returns false,
	        // which still runs the finally block that closes the stream.
	        if(saveObjectType == SaveObjectType.customGameListType)
	        {	
	            // The static field is replaced only after a complete successful readObject. If an
	            // exception is thrown, the previous value stays.
	            cusGameList = (CustomGameList)objectInputStream.readObject();
	        }
	        else if(saveObjectType == SaveObjectType.customGameType)
	        {	
	            cusGame = (CustomGame)objectInputStream.readObject();
	        }
	        else
	        {
	               return false;
	        }
	    } 
	    catch (EOFException ex) 
	    {
	    	//This exception will be caught when EOF is reached
	    	System.out.println("End of file reached.");
	        // An empty or truncated file ends up here.
	        return false;
	    } 
	    catch (ClassNotFoundException ex) 
	    {
	    	ex.printStackTrace();
	    	return false;
	    } 
	    catch (FileNotFoundException ex) 
	    {
	    	ex.printStackTrace();
	    	return false;
	    } 
	    catch (IOException ex) 
	    {
	    	ex.printStackTrace();
	    	return false;
	    } 
		finally 
		{
			// A return inside finally overrides the try's outcome, so a failed close makes the
			// method return false even after the object was read.
			try 
	    	{
	    		//Close the ObjectInputStream
	    		if (objectInputStream != null) 
		    	{
	    			objectInputStream.close();
		    	}
	    	} 
	    	catch (IOException ex) 
	    	{
	    		ex.printStackTrace();
	    		return false;
			}
		}
	    return true;
	}

    public static boolean readCustomGameList(Activity act)
    {
    	saveObjectType = SaveObjectType.customGameListType;
		// A bare name with no path, because ReadObjects opens it through openFileInput in the
		// app's private files directory.
		saveObjectName = CUSTOMGAMELIST;	
		return ReadObjects(act);
    }
    
    private static boolean ReadObjects(Activity act)
    {
		FileInputStream fis;
		try
		{
			// When no such file has been written yet, this throws FileNotFoundException and the
			// read reports false.
			fis = act.openFileInput(saveObjectName);
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			return false;
		} 
		ObjectInputStream ois;
		try 
		{
			ois = new ObjectInputStream(fis);
		} 
		catch (StreamCorruptedException e) 
		{
			e.printStackTrace();
			return false;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			return false;
		}
		try
		{
			// Only the list and saved-data types are read here. The stream is still opened and
			// closed for any other type.
			if (saveObjectType == SaveObjectType.customGameListType)
			{
				cusGameList = (CustomGameList) ois.readObject();
			}
			else if(saveObjectType == SaveObjectType.savedDataType)
			{
				savedData = (SavedData) ois.readObject();
			}
		}
		catch (OptionalDataException e)
		{
			e.printStackTrace();
			return false;
		} catch (ClassNotFoundException e)
		{
			e.printStackTrace();
			return false;
		} catch (IOException e)
		{
			e.printStackTrace();
			return false;
			
		}
		finally
		{
			try
			{
				// Closing the object stream also closes fis. Unlike in ReadObjectsSD, a failed
				// close here is only logged and does not change the result.
				ois.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return true;
    }

    public static boolean readSavedData(Activity act)
    {
    	saveObjectType = SaveObjectType.savedDataType;
		saveObjectName = SAVEDDATANAME;	
		return ReadObjects(act);
    }

	/**
	 * This overwrites the private SavedData file with the current savedData field, and any failure
	 * is only logged.
	 */
	public static void saveSavedData(Activity act)
	{
		saveObjectType = SaveObjectType.savedDataType;
		saveObjectName = SAVEDDATANAME;	
		WriteObjects(act);
	}
	
    public static void saveCustomGameListSD(Activity act)
    {
    	saveObjectType = SaveObjectType.customGameListType;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		boolean exist = (new File(path)).exists();
		if (!exist)
		{
			new File(path).mkdirs();
		}
		saveObjectName = path + CUSTOMGAMELIST;	
		WriteObjectsSD(act);
    }    
    
    public static void saveCustomGameSD(Activity act, String cgName)
    {
    	saveObjectType = SaveObjectType.customGameType;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		boolean exist = (new File(path)).exists();
		if (!exist)
		{
			new File(path).mkdirs();
		}
		saveObjectName = path + cgName;
		WriteObjectsSD(act);		
    }
	
    private static void WriteObjectsSD(Activity act)
    {
    	FileOutputStream fos = null;
        // The object is serialized into a memory buffer first, and the file is opened only
        // afterwards. Serialization errors are just printed, and the method still goes on to write
        // whatever bytes the buffer holds.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
         
        ObjectOutputStream oout = null;
    	try
		{
			oout = new ObjectOutputStream(bout);
		} 
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		 
        try 
        {
        	if (saveObjectType == SaveObjectType.customGameListType)
        	{
        		oout.writeObject(cusGameList);
    		}
        	else if(saveObjectType == SaveObjectType.customGameType)
        	{
        		oout.writeObject(cusGame);
            }
	    } 
	    catch (IOException e1)
	    {
	    	e1.printStackTrace();
		}
        try
		{
			// Closing the object stream flushes its remaining data into bout before the buffer is
			// copied out.
			oout.close();
		} 
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
        try 
        {
        	// This creates the file or truncates an existing one at the absolute path built by
        	// saveCustomGameListSD or saveCustomGameSD.
        	fos = new FileOutputStream(saveObjectName);
			// This copies the whole serialized buffer to the file in one call.
			bout.writeTo(fos);
            bout.flush();
            fos.flush();
     
            bout.close();
        }
        catch (FileNotFoundException e) 
        {
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The file stream is closed on every path once it was opened. If opening failed, fos
			// is still null and nothing is closed.
			try
			{
				if (fos != null)
					fos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
     }	

    public static void saveCustomGameList(Activity act)
    {
    	saveObjectType = SaveObjectType.customGameListType;
		saveObjectName = CUSTOMGAMELIST;	
		WriteObjects(act);
    }    

    private static void WriteObjects(Activity act)
    {
    	FileOutputStream fos = null;
		try
		{
			// MODE_PRIVATE replaces any existing file of this name and keeps it readable only by
			// this app.
			fos = act.openFileOutput(saveObjectName, Context.MODE_PRIVATE);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		 
        ObjectOutputStream oos = null;
    	try
		{
			oos = new ObjectOutputStream(fos);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		 
        try 
        {
        	// A customGameType request writes no object, because single custom games are written
        	// only by the SD variant.
        	if (saveObjectType == SaveObjectType.customGameListType)
        	{
        		oos.writeObject(cusGameList);
    		}
        	else if(saveObjectType == SaveObjectType.savedDataType)
        	{
        		oos.writeObject(savedData);
            }
	    } 
	    catch (IOException e)
	    {
	    	e.printStackTrace();
		}
        try
		{
			oos.close();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
     }	
    
	/**
	 * This decodes a bundled asset into a Bitmap, requesting the given pixel config. Both an IO
	 * failure and data that cannot be decoded become a RuntimeException that names the asset, so
	 * callers never receive null.
	 */
	public static Bitmap getBitmap(AssetManager assets, String fileName, Bitmap.Config config) 
	{
		InputStream in = null;
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;

		try 
		{
			in = assets.open(fileName);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null)
				throw new RuntimeException("Could not load bitmap from asset '"+ fileName + "'");
		} catch (IOException e) 
		{
			throw new RuntimeException("Could not load bitmap from asset '"+ fileName + "'");
		} finally 
		{
			// The asset stream is closed on every path, and errors during close are ignored, so
			// they cannot hide the bitmap result or the original exception.
			if (in != null) 
			{
				try 
				{
					in.close();
				} catch (IOException e) 
				{
				}
			}
		}
		return bitmap;
	}
	

}
