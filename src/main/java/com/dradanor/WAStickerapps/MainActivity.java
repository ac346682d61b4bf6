/*
 * Sets up a two-tab pager whose page 0 lists the user's packs and page 1 the server's, then starts
 * a thread that loads the StickerBook and replaces each server pack with what Api.fetchImagesPack
 * returns. The volatile pack field is set only after that loop ends, so a thread that reads it as
 * true also sees the prepared list. The search box and the menu reach the pages by scanning the
 * fragment manager's current fragments, so only pages already created receive them.
 */
package com.dradanor.WAStickerapps;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dradanor.WAStickerapps.Api.Api;
import com.dradanor.WAStickerapps.Config.StickerBook;
import com.dradanor.WAStickerapps.Interface.SerchingInterface;
import com.dradanor.WAStickerapps.StickerPack.StickerPack;
import com.dradanor.WAStickerapps.Vistas.StickerPackListFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The start: two pages of packs, the user's and the server's, and the loader that prepares the
 * server packs. pack turns true once they are ready.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * volatile so the loader thread's write is seen by other threads without locking.
     */
    public volatile boolean pack = false;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the mio page, the same mapping onOptionsItemSelected uses to find
                // the page on screen.
                return StickerPackListFragment.newInstance(position == 0);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.pagina_mios : R.string.pagina_otros);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // init reads files, so it runs on this thread; it is synchronized and loads only
                // once, so a concurrent call from another screen waits instead of loading twice.
                StickerBook.init(MainActivity.this);
                List<StickerPack> stickerPacks = StickerBook.getAllStickerPacks();
                // The index is needed because addStickerPackExisting replaces by position; each
                // set on the copy-on-write list makes a new array, so readers see the old pack or
                // the new one, never a half-changed list.
                for (int i = 0; i < stickerPacks.size(); i++) {
                    if (!stickerPacks.get(i).mio) {
                        StickerBook.addStickerPackExisting(Api.fetchImagesPack(MainActivity.this, stickerPacks.get(i)), i);
                    }
                }
                pack = true;
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_buscar).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Every created page gets the text, not only the one on screen, so both lists are
                // filtered alike.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof SerchingInterface) ((SerchingInterface) fragment).SerchingQueryText(s);
                }
                return false;
            }
        });
        return true;
    }

    /**
     * Info is menu case 0, compact view 1, full view 2 and a new pack 3 of the page on screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Maps the item to the code that menu expects; any other item gives -1 and goes to the
        // default handling.
        int opcion = id == R.id.action_info ? 0 : id == R.id.action_compacta ? 1 : id == R.id.action_completa ? 2 : id == R.id.action_nuevo ? 3 : -1;
        if (opcion == -1) return super.onOptionsItemSelected(item);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Current item 0 means the mio page, so only the page on screen runs the action.
            if (fragment instanceof StickerPackListFragment && ((StickerPackListFragment) fragment).mio == (viewPager.getCurrentItem() == 0)) {
                ((StickerPackListFragment) fragment).menu(opcion, this);
            }
        }
        return true;
    }
}
