/*
 * Holds app-wide locale state in static fields and switches the Resources configuration of a given
 * Context between locales. setConfig reads multiLanguage, so that field must be assigned before
 * setConfig runs.
 */
package com.zensalio.drbone.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Configure {

  public static MultiLanguage multiLanguage;
  public static String language;
  public static String country;
  /**
   * Set to true by setChina and never cleared in this class.
   */
  public static boolean isChina;

  /**
   * Maps the current locale to a code: 1 for Locale.KOREA, 2 for Locale.TAIWAN, 4 for Thai
   * (compared through toString as th_TH) and 0 for anything else; no branch yields 3.
   */
  public static int getLanguageforVideo(Context context){
	  Locale currentLocale = context.getResources()
			    .getConfiguration().locale;
	  int result = 0;
	  if(Locale.KOREA.equals(currentLocale)){
		  result = 1;
	  }else if(Locale.TAIWAN.equals(currentLocale)){
		  result = 2;
	  }else if(currentLocale.toString().equalsIgnoreCase(new Locale("th", "TH").toString())){
		  result = 4; 
	  }
	  
	  return result;
  }
  
  public static Locale getLocale(Context context){
	  Locale currentLocale = context.getResources()
			    .getConfiguration().locale;
	  return currentLocale;
  }
  
  
  /**
   * Forces Locale.US by changing the resources' own configuration object and applying it, whatever
   * language was chosen before.
   */
  public static void resetConfig(Context context) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    configuration.locale = Locale.US;
    resources.updateConfiguration(configuration, metrics);
  }

  public static void setChina(Context context) {

    final String currentCountry = context.getResources().getConfiguration().locale.getCountry();
    final String chinaCountry = Locale.CHINA.getCountry();

    // Compares only the country part, case-insensitively, so any locale whose country is CN sets
    // the flag whatever its language.
    if (currentCountry.equalsIgnoreCase(chinaCountry)) {
      isChina = true;
    }
  }



  public static void setConfig(Context context) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    DisplayMetrics metrics = resources.getDisplayMetrics();

    // Chinese maps to Locale.TAIWAN, and a language name outside these three leaves the
    // configuration unchanged.
    if ("Korean".equalsIgnoreCase(multiLanguage.getLanguageName())) {
      configuration.locale = Locale.KOREA;
      resources.updateConfiguration(configuration, metrics);
    } else if ("Chinese".equalsIgnoreCase(multiLanguage.getLanguageName())) {
      configuration.locale = Locale.TAIWAN;
      resources.updateConfiguration(configuration, metrics);
    } else if ("Thai".equalsIgnoreCase(multiLanguage.getLanguageName())) {
      configuration.locale = new Locale("th", "TH");
      resources.updateConfiguration(configuration, metrics);
    }
  }
}
