/*
 * Builds random key strings in the format named by the plugin's KeyStyle setting; key() picks one
 * of three generators, each using its own SecureRandom.
 */
package CyviRio;

import java.security.SecureRandom;
import java.util.Random;

public class Keys {

    SpotVip plugin;

    public Keys(SpotVip instance){
        plugin = instance;
    }
    
    /**
     * KeyStyle is read again on every call and matched ignoring case. Any other value returns the
     * error text, so callers receive that string as if it were a key.
     */
    public String key(){
         if(plugin.getConfig().getString("KeyStyle").equalsIgnoreCase("EASY")){
            return keyEasy();
         } else 
        if(plugin.getConfig().getString("KeyStyle").equalsIgnoreCase("NORMAL")){
            return keyNormal();
        } else 
        if(plugin.getConfig().getString("KeyStyle").equalsIgnoreCase("HARD")){
            return keyHard();
        }
        return "ERRO:config.yml incorrectly configured. Fix in KeyStile";
    }
        
    public String keyNormal(){
         Random  rand = new SecureRandom();
         char[] letras = {'w','e','l','c','s','p','a','m','y','j','k','f','o','q','1','2','3','4','5','6','7','8','9','0'};
         String codigo = "";
         for(int i = 0; i < 11; i++){
             // The bound 24 equals the array length, so every index is valid.
             codigo  = codigo + letras[rand.nextInt(24)];
         }         
        // The result is always 11 characters long.
        return codigo;
    }
    
    public String keyEasy(){
        Random rand = new SecureRandom();
        // The value runs from 0 to 999999998 with no zero padding, so its length is one to nine
        // digits.
        return rand.nextInt(999999999) + "";
    }

    public String keyHard(){
         Random  rand = new SecureRandom();
         char[] letras = {'w','e','l','c','s','p','a','m','y','j','k','f','o','q','1','2','3','4','5','6','7','8','9','0'};
         String codigo = "";
         for(int i = 0; i < 11; i++){
             codigo  = codigo + letras[rand.nextInt(24)];
         }
         String codigo2 = "";
         for(int i = 0; i < 11; i++){
             codigo2  = codigo2 + letras[rand.nextInt(24)];
         }
         String codigo3 = "";
         for(int i = 0; i < 11; i++){
             codigo3  = codigo3 + letras[rand.nextInt(24)];
         }
        // Three 11-character groups plus two hyphens give 35 characters.
        return codigo + "-" + codigo2 + "-" + codigo3;
    }
}
