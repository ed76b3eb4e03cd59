/*
 * Shows the help screen without a title bar and turns its underlined link text into a button that
 * opens a store search through a market URI.
 */
package soo.project.EarSmart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Help extends Activity{
	@Override
	  public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView; requesting one afterwards
		// throws, so this call stays ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //타이틀바를 없앤다.

	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.help);


	    // google play 링크 부분
	    TextView market_link = (TextView)findViewById(R.id.market_link); 
		//텍스트에 언더라인을 줌 
		market_link.setPaintFlags(market_link.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); 

		// Underlining only styles the text; this listener is what makes it act as a link.
		market_link.setOnClickListener(new View.OnClickListener() { 
			@Override 
			public void onClick(View v) { 
			// With no app for market URIs, the tap does nothing.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=SampleDev")); 
			try {
				startActivity(marketIntent); 
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			} 
		});
	}
}
