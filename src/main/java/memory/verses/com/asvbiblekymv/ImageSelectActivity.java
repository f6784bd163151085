/*
 * Shows a grid of images from AdapterImageList. A tap saves one of two bundled drawables with
 * Utils.storeImage, puts it on VersesFragment.imgBakgrounds and closes the screen.
 */
package memory.verses.com.asvbiblekymv;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import memory.verses.com.asvbiblekymv.CommanUtils.Utils;
import memory.verses.com.asvbiblekymv.adapter.AdapterImageList;
import memory.verses.com.asvbiblekymv.fragment.VersesFragment;

public class ImageSelectActivity extends Activity implements View.OnClickListener {
    GridView gridImages;
    ImageView imgBack;
    TextView txtTitle ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        setupUI();
    }

    private void setupUI() {
        txtTitle=findViewById(R.id.txtTitle);
        gridImages = findViewById(R.id.gridImages);
        imgBack = findViewById(R.id.imgBack);
        gridImages.setAdapter(new AdapterImageList(this));
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Drawable image=null;
                // The choice depends only on whether the position is even or odd: download for
                // even positions, download1 for odd ones.
                if (position%2==0) {
                    image = getResources().getDrawable(R.drawable.download);
                }else {
                    image = getResources().getDrawable(R.drawable.download1);
                }
                // The cast requires both drawables to be bitmap-backed. The bitmap is stored
                // before the fragment's image view is updated.
                Utils.storeImage(((BitmapDrawable)image).getBitmap(),ImageSelectActivity.this);
                // imgBakgrounds is a static field on the fragment and must hold a view when an
                // image is picked.
                VersesFragment.imgBakgrounds.setImageDrawable(image);
                finish();
            }
        });
        txtTitle.setText(getResources().getString(R.string.images));
        imgBack.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
        }
    }
}
