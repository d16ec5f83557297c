/*
 * Holds one row of the results table in memory: its id, the player's name, the game type and the
 * points.
 */
package com.dravanor.cardwar;

public class Result {
	private static final String TAG = "Result";
	private long id;
	  String player;
	  String game_type;
	  int points;
	  
	  public long getId() {
		    return id;
		  }

		  public void setId(long id) {
		    this.id = id;
		  }	
	
		  /**
		   * Returns this same instance, not a copy, so changes made through it change this object.
		   */
		  public Result getResult()
		  {
		    return this;
		  }
		  
	public void setResult(String player, String game_type, int points) {
	      this.player = player;
	      this.points = points;
	      this.game_type = game_type;
	  }	
	
	/**
	 * Returns only the player's name, so any list or adapter that calls toString shows just the
	 * name.
	 */
	@Override
	  public String toString() {
	    return player;
	  }
}
