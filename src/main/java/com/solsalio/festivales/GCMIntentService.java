/*
 * Handles push messaging callbacks. A new registration id is stored in "MisPreferencias" under
 * "registerId", where FichaFestivalActivity reads it for its alerts button. Each incoming message
 * becomes a status-bar notification that opens IntroActivity with the message's festival id.
 */
package com.solsalio.festivales;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService{
    static final String SENDER_ID = "YOUR_SENDER_ID";

    public GCMIntentService() {
        super(SENDER_ID);
    }

 
    @Override
    protected void onRegistered(Context context, String registerId) {
        // commit writes the preference synchronously, so the id can be read as soon as this method
        // returns.
        context.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).edit().putString("registerId", registerId).commit();
    }
 
    @Override
    protected void onUnregistered(Context context, String registerId) {}
 
    @Override
    protected void onMessage(Context context, Intent intent) {
        String titulo = intent.getExtras().getString("titulo");
        String subtitulo = intent.getExtras().getString("message");
        // The festival id arrives as a string extra, and parseInt throws if it is missing or not
        // numeric.
        int festivalId =  Integer.parseInt(intent.getExtras().getString("festivalId"));
          
        Log.d("GCMTest", "Mensaje: " + titulo);
        mostrarNotificacion(context, titulo, subtitulo, festivalId);
    }
 
    @Override
    protected void onError(Context context, String errorId) {}

    
    private void mostrarNotificacion(Context context, String titulo, String subtitulo, int idFestival){
        
    	// Obtenemos una referencia al servicio de notificaciones
		NotificationManager notManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Configuramos la notificación
		int icono = R.drawable.icon;
		CharSequence textoEstado = "Festivales: ¡Nueva alerta!";
		long hora = System.currentTimeMillis();
		
		Notification notif = new Notification(icono, textoEstado, hora);
		
		Context contexto = context.getApplicationContext();
		// Creamos el intent explícito
		Intent notifyIntent = 	new Intent(android.content.Intent.ACTION_MAIN);
		
		Bundle bundle = new Bundle();
		// Uses the same "id" key that FichaFestivalActivity reads for its festival.
		bundle.putInt("id", idFestival);
		notifyIntent.putExtras(bundle);
		
		notifyIntent.setClass(getApplicationContext(),
				IntroActivity.class);
		
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With request code 0 and FLAG_UPDATE_CURRENT, the existing PendingIntent is reused and
		// its extras are replaced, so only the latest festival id is kept.
		PendingIntent contIntent = 	PendingIntent.getActivity(contexto, 0,
				notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notif.setLatestEventInfo(contexto, titulo, subtitulo, contIntent);
		
		// Enviar notificación
		notif.defaults |= Notification.DEFAULT_SOUND;
        // The pattern waits 200 ms, then vibrates for 300 ms.
        notif.vibrate = new long[] { 200, 300 };
        notif.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The fixed id 1 makes each new alert replace the previous notification instead of
		// stacking.
		notManager.notify(1, notif);    	
    	
    }   
}
