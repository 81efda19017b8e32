package app.assets;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;

import ra.b_2;
import ra.d_2;
import ra.t_2;

import p8.a_2;
import network.ConfigApi;
import network.FileCache;
import network.ServiceFactory;

import model.Backgrounds;
import model.Logos;
import model.Shapes;
import model.TemplateData;

//This is repository class for getting api responses and delivering the data to view model
public class AssetRepository {

    /**
     * Created lazily by getInstance with no locking, so two threads calling it at once could each
     * build their own instance.
     */
    public static AssetRepository instance;
    public final ConfigApi api = ServiceFactory.get().create(ConfigApi.class);

    public static AssetRepository getInstance(){
        if (instance == null)
            instance = new AssetRepository();
        return instance;
    }
    /**
     * Returns the LiveData at once. It is filled later by the callback, or with null if setting up
     * the call throws. Every path posts exactly one value, so observers always get an answer.
     */
    public MutableLiveData<Backgrounds> loadBackgrounds(Context context){
        MutableLiveData<Backgrounds> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            // The anonymous subclass keeps the generic argument, so the cache can work with the
            // full Backgrounds type instead of an erased one.
            final Type type = new a_2<Backgrounds>(){}.e();
            api.backgrounds(ServiceFactory.getBaseUrl(context)).G(new d_2<Backgrounds>() {
                @Override
                public void b(b_2<Backgrounds> call, t_2<Backgrounds> response) {
                    // Only a response that passes this check is posted and cached. When it fails,
                    // nothing is posted, and the cached copy is not used either.
                    if (response.d()){
                        data.k(response.a());
                        // The cache is written only after the value is posted, so it always holds
                        // the last successful response.
                        if (cache !=null)
                            cache.write(response.a(),type,"backgrounds.json");
                    }
                }

                // on failure, fall back to the cached copy if there is one
                @Override
                public void a(b_2<Backgrounds> call, Throwable t) {
                    // Posts null when the cache or its file is missing, so observers can tell "no
                    // data at all" apart from a stale copy.
                    if (cache !=null){
                        // Reads the file twice, once to check for it and once to post it. A write
                        // in between would change which copy gets posted.
                        if (cache.read(type,"backgrounds.json") != null)
                            data.k((Backgrounds)cache.read(type,"backgrounds.json"));
                        else
                            data.k(null);
                    }
                    else
                        data.k(null);
                }
            });
        }
        catch (Exception e){ data.k(null); }
        return data;
    }

    /**
     * Same flow as loadBackgrounds, using its own cache file. The file name is case-sensitive and
     * must match between read and write.
     */
    public MutableLiveData<Shapes> loadShapes(Context context){
        MutableLiveData<Shapes> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new a_2<Shapes>(){}.e();
            api.shapes(ServiceFactory.getBaseUrl(context)).G(new d_2<Shapes>() {
                @Override
                public void b(b_2<Shapes> call, t_2<Shapes> response) {
                    if (response.d()){
                        data.k(response.a());
                        if (cache !=null)
                            cache.write(response.a(),type,"Shapes.json");
                    }
                }

                @Override
                public void a(b_2<Shapes> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"Shapes.json") != null)
                            data.k((Shapes)cache.read(type,"Shapes.json"));
                        else
                            data.k(null);
                    }
                    else
                        data.k(null);
                }
            });
        }
        catch (Exception e){ data.k(null); }
        return data;
    }

    /**
     * Same flow as loadBackgrounds, cached in templates.json.
     */
    public MutableLiveData<TemplateData> loadTemplates(Context context){
        MutableLiveData<TemplateData> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new a_2<TemplateData>(){}.e();
            api.templates(ServiceFactory.getBaseUrl(context)).G(new d_2<TemplateData>() {
                @Override
                public void b(b_2<TemplateData> call, t_2<TemplateData> response) {
                    if (response.d()){
                        data.k(response.a());
                        if (cache !=null)
                            cache.write(response.a(),type,"templates.json");
                    }
                }

                @Override
                public void a(b_2<TemplateData> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"templates.json") != null)
                            data.k((TemplateData) cache.read(type,"templates.json"));
                        else
                            data.k(null);
                    }
                    else
                        data.k(null);
                }
            });
        }
        catch (Exception e){ data.k(null); }
        return data;
    }

    /**
     * Same flow as loadBackgrounds, cached in logos.json.
     */
    public MutableLiveData<Logos> loadLogos(Context context){
        MutableLiveData<Logos> data = new MutableLiveData<>();
        try {
            FileCache cache = FileCache.get(context);
            final Type type = new a_2<Logos>(){}.e();
            api.logos(ServiceFactory.getBaseUrl(context)).G(new d_2<Logos>() {
                @Override
                public void b(b_2<Logos> call, t_2<Logos> response) {
                    if (response.d()){
                        data.k(response.a());
                        if (cache !=null)
                            cache.write(response.a(),type,"logos.json");
                    }
                }

                @Override
                public void a(b_2<Logos> call, Throwable t) {
                    if (cache !=null){
                        if (cache.read(type,"logos.json") != null)
                            data.k((Logos) cache.read(type,"logos.json"));
                        else
                            data.k(null);
                    }
                    else
                        data.k(null);
                }
            });
        }
        catch (Exception e){ data.k(null); }
        return data;
    }
}
