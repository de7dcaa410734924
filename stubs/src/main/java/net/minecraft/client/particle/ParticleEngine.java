// Stand-in of the host API for the iron_and_blood mod (Minecraft 1.20.1 / Forge 47), not the real game.

package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jetbrains.annotations.Nullable;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The client's particle providers and live particles. A provider registered with a sprite set
 * gets a MutableSpriteSet, filled from assets/&lt;ns&gt;/particles/&lt;path&gt;.json ("textures") when
 * that file is on the classpath.
 */
public class ParticleEngine {
    private ClientLevel level;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public ParticleEngine(ClientLevel level) {
        this.level = level;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particles.clear();
    }

    /**
     * Sprites are read from the classpath JSON at once, at registration; the game registers the
     * set empty and binds it from resource packs on each reload.
     */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        MutableSpriteSet sprites = new MutableSpriteSet();
        sprites.rebind(loadTextures(ForgeRegistries.PARTICLE_TYPES.getKey(type)));
        providers.put(type, registration.create(sprites));
    }

    /** Makes the particle with the type's provider and adds it; null when there is none. */
    @Nullable
    public Particle createParticle(ParticleOptions options, double x, double y, double z,
                                   double xSpeed, double ySpeed, double zSpeed) {
        Particle particle = makeParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    private <T extends ParticleOptions> Particle makeParticle(T options, double x, double y, double z,
                                                              double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        return provider == null ? null : provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Adds at once; the game queues new particles until its next tick and caps each render type at
     * 16384 particles.
     */
    public void add(Particle particle) {
        particles.add(particle);
    }

    /** Ticks every particle and drops the ones that are no longer alive. */
    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.m_5989_();
        }
        particles.removeIf(particle -> !particle.isAlive());
    }

    public List<Particle> getParticles() {
        return particles;
    }

    private static List<TextureAtlasSprite> loadTextures(@Nullable ResourceLocation id) {
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        if (id == null) {
            return sprites;
        }
        String path = "assets/" + id.m_135827_() + "/particles/" + id.m_135815_() + ".json";
        InputStream stream = ParticleEngine.class.getClassLoader().getResourceAsStream(path);
        if (stream == null) {
            return sprites;
        }
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject json = GsonHelper.convertToJsonObject(JsonParser.parseReader(reader), "particle");
            for (JsonElement texture : GsonHelper.m_13933_(json, "textures")) {
                sprites.add(new TextureAtlasSprite(new ResourceLocation(GsonHelper.convertToString(texture, "texture"))));
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return sprites;
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** A sprite set whose sprites can be (re)bound; sprite i of n spans an equal share of the lifetime. */
    public static class MutableSpriteSet implements SpriteSet {
        private List<TextureAtlasSprite> sprites = List.of();

        @Override
        public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / lifetime);
        }

        public void rebind(List<TextureAtlasSprite> sprites) {
            this.sprites = List.copyOf(sprites);
        }
    }
}
