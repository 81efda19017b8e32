package app.ads;

import android.graphics.Color;

import gradient.GradientShaderFactory;

import java.util.ArrayList;

/** The gradient swatches the editor offers, built once and shared. */
public class GradientRepository {

    private static GradientRepository instance;
    private final ArrayList<GradientShaderFactory> gradients = new ArrayList<>();

    private GradientRepository() {
        String[][] pairs = {
                {"#FF5F6D", "#FFC371"}, {"#2193B0", "#6DD5ED"}, {"#CC2B5E", "#753A88"},
                {"#42275A", "#734B6D"}, {"#56AB2F", "#A8E063"}, {"#F7971E", "#FFD200"},
                {"#000000", "#434343"}, {"#E96443", "#904E95"}, {"#1D2B64", "#F8CDDA"},
                {"#00C6FF", "#0072FF"}};
        for (int i = 0; i < pairs.length; i++) {
            gradients.add(new GradientShaderFactory(i * 45.0,
                    new int[]{Color.parseColor(pairs[i][0]), Color.parseColor(pairs[i][1])},
                    new float[]{0f, 1f}));
        }
    }

    public static synchronized GradientRepository getInstance() {
        if (instance == null) {
            instance = new GradientRepository();
        }
        return instance;
    }

    public ArrayList<GradientShaderFactory> getGradients() {
        return gradients;
    }
}
