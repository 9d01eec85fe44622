/*
 * Fills the size and design repository fields of an ImageViewer instance. The two providers are
 * stored at construction. injectMembers asks each provider for a value only when it is called and
 * assigns the value through a public static setter, size first and then design.
 */
package com.dorderio.app.fragments.create;

import javax.inject.Provider;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata
public final class ImageViewerMembersInjector implements dagger.MembersInjector<ImageViewer> {
  public final Provider<SizeRepository> sizeRepositoryProvider;

  public final Provider<DesignRepository> designRepositoryProvider;

  public ImageViewerMembersInjector(Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
  }

  public static dagger.MembersInjector<ImageViewer> create(
      Provider<SizeRepository> sizeRepositoryProvider,
      Provider<DesignRepository> designRepositoryProvider) {
    // Returns a new injector per call; the arguments go to the constructor in the same order.
    return new ImageViewerMembersInjector(sizeRepositoryProvider, designRepositoryProvider);
  }

  @Override
  public void injectMembers(ImageViewer instance) {
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    // Reached only after sizeRepository is set; if the size provider throws, this field stays
    // unassigned.
    injectDesignRepository(instance, designRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.ImageViewer.designRepository")
  public static void injectDesignRepository(ImageViewer instance,
      DesignRepository designRepository) {
    // Writes the value as passed, null included, with no check.
    instance.designRepository = designRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.ImageViewer.sizeRepository")
  public static void injectSizeRepository(ImageViewer instance, SizeRepository sizeRepository) {
    // Public and static, so a caller holding a SizeRepository can set just this field without an
    // injector.
    instance.sizeRepository = sizeRepository;
  }
}
